-- 상품 바코드 중복 확인. ?1 '', ?2 그룹ID, ?3 상점코드, ?4 바코드.
-- 한 행: 있으면 그 바코드, 없으면 '' (앱은 행의 글자 길이로 가른다)
SELECT COALESCE(MAX(BARCODE), '') AS computed FROM ITEMS WHERE GROUP_ID = ?2 AND BARCODE = ?4;
