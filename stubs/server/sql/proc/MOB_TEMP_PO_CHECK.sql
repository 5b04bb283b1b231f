-- 이 기기가 그날 이미 임시저장한 상품인지. ?1 그룹ID, ?2 상점코드 (본점발주 화면은 입고창고코드), ?3 UUID,
-- ?4 발주일자, ?5 발주처 (본점발주 화면은 상점코드), ?6 바코드. CHK 0 = 없음
SELECT COUNT(*) AS CHK, '임시저장 확인' AS 제목,
	CONCAT('이미 임시저장된 상품입니다. 수량 ', COALESCE(CAST(CAST(SUM(QTY) AS BIGINT) AS VARCHAR), '0')) AS 정상전표
FROM MOB_PO_TEMP
WHERE GROUP_ID = ?1 AND DEVICE_ID = ?3 AND IN_DAY = ?4 AND ITM_BARCODE = ?6;
