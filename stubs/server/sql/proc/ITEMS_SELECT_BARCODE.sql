-- 링크상품 조회: 링크바코드로 대표상품을 찾는다. ?1 그룹ID, ?2 상점코드, ?3 거래처코드 (쓰지 않음), ?4 링크바코드.
SELECT L.BARCODE AS 바코드, I.ITEM_NAME AS 상품명
FROM ITEMS_LINK L
	JOIN ITEMS I ON I.GROUP_ID = L.GROUP_ID AND I.BARCODE = L.BARCODE
WHERE L.GROUP_ID = ?1 AND L.LINK_BARCODE = ?4;
