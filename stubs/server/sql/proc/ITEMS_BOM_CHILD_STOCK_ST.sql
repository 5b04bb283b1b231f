-- 묶음상품으로 있는 재고를 낱개로: 이 상품을 구성품으로 가진 묶음상품들의 창고 재고 x 구성수량.
-- ?1 상점코드, ?2 창고코드, ?3 바코드 (낱개 상품)
SELECT CAST(COALESCE(SUM(V.QTY * B.QTY), 0) AS DECIMAL(18,2)) AS computed
FROM STORE S
	JOIN ITEMS_BOM B ON B.GROUP_ID = S.GROUP_ID AND B.CHILD_BARCODE = ?3
	JOIN ST_MOIS_IO_V V ON V.GROUP_ID = B.GROUP_ID AND V.BARCODE = B.BARCODE AND V.SL_CODE = ?2
WHERE S.STORE_ID = ?1;
