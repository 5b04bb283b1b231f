-- 재고실사 현재고: 한 창고의 상품 재고 (입고 - 출고 - 매출 + 실사 차이).
-- ?1 그룹ID, ?2 상점코드, ?3 창고코드, ?4 바코드
SELECT CAST(COALESCE(SUM(V.QTY), 0) AS DECIMAL(18,2)) AS SQTY
FROM ST_MOIS_IO_V V
WHERE V.GROUP_ID = ?1 AND V.SL_CODE = ?3 AND V.BARCODE = ?4;
