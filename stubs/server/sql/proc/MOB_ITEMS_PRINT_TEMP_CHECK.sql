-- 바코드출력 중복 확인. ?1 그룹ID, ?2 상점코드, ?3 UUID, ?4 바코드.
-- CHK '0' = 처음, '1' = 이 기기의 임시목록이나 출력대기열에 이미 있다 (제목, 정상전표 = 임시목록 수량, 반품전표 = 출력대기 수량)
SELECT CASE WHEN T.QTY IS NULL AND Q.QTY IS NULL THEN '0' ELSE '1' END AS CHK, '바코드출력 중복상품' AS 제목,
	CONCAT('임시저장 => 수량   ', COALESCE(T.QTY, 0)) AS 정상전표, CONCAT('출력대기 => 수량   ', COALESCE(Q.QTY, 0)) AS 반품전표
FROM DUAL
	LEFT JOIN (SELECT SUM(QTY) AS QTY FROM ITEMS_PRINT_TEMP WHERE GROUP_ID = ?1 AND STORE_ID = ?2 AND UUID = ?3 AND BARCODE = ?4) T ON 1 = 1
	LEFT JOIN (SELECT SUM(QTY) AS QTY FROM ITEMS_PRINT WHERE GROUP_ID = ?1 AND STORE_ID = ?2 AND BARCODE = ?4) Q ON 1 = 1;
