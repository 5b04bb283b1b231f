-- 입고등록(기타) 중복체크: 같은 일자, 매입처의 임시저장에 그 상품이 있으면 CHK > 0 과 그 수량.
-- ?1 그룹ID, ?2 상점코드, ?3 UUID, ?4 일자, ?5 매입처코드, ?6 (쓰지 않음), ?7 바코드
SELECT CAST(COUNT(*) AS VARCHAR) AS CHK, '임시저장된 상품입니다' AS 제목,
	CASE WHEN COUNT(*) = 0 THEN '' ELSE CONCAT('정상전표 => 수량 : ', CAST(CAST(SUM(QTY) AS INT) AS VARCHAR)) END AS 정상전표
FROM MM_QTI_TEMP
WHERE GROUP_ID = ?1 AND STORE_ID = ?2 AND UUID = ?3 AND IN_DAY = ?4 AND MEM_NO = ?5 AND BARCODE = ?7 AND EDIT_YN = 'N';
