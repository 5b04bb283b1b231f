-- 재고조회: 한 창고의 상품 재고 (입고 - 출고 - 매출 + 실사 차이), 이름 없는 열, 소수점 있는 값.
-- 4개 (ConnSql 348 재고실사): ?1 그룹ID, ?2 상점코드, ?3 바코드, ?4 창고코드.
-- 5개 (NetSql 118, 출고등록 JDBC): ?1 그룹ID, ?2 상점코드, ?3 상점 또는 그룹ID, ?4 바코드, ?5 창고코드.
SELECT CAST(COALESCE(SUM(V.QTY), 0) AS DECIMAL(18,2)) AS computed
FROM ST_MOIS_IO_V V
WHERE V.GROUP_ID = ?1
	AND V.BARCODE = CASE WHEN ?5 IS NULL THEN ?3 ELSE ?4 END
	AND V.SL_CODE = CASE WHEN ?5 IS NULL THEN ?4 ELSE ?5 END;
