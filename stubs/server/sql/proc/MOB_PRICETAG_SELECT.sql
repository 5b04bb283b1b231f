-- 프라이스택 조회. ?1 타입, ?2 'SELECTTYPE' = 타입 목록 (타입) / '' = 그 타입의 목록, ?3 그룹ID, ?4 상점코드
SELECT 타입, 상품바코드, 상품명, 매입단가, 포스판매단가, 거래처
FROM (
	SELECT DISTINCT TAG_TYPE AS 타입, '' AS 상품바코드, '' AS 상품명, 0 AS 매입단가, 0 AS 포스판매단가, '' AS 거래처
	FROM PRICETAG
	WHERE ?2 = 'SELECTTYPE' AND GROUP_ID = ?3 AND STORE_ID = ?4
	UNION ALL
	SELECT TAG_TYPE, BARCODE, ITEM_NAME, BUY_PRICE, SALE_PRICE, CUST_NAME
	FROM PRICETAG
	WHERE COALESCE(?2, '') <> 'SELECTTYPE' AND GROUP_ID = ?3 AND STORE_ID = ?4 AND TAG_TYPE = ?1
) T
ORDER BY 타입, 상품바코드;
