-- 상품 소분류. ?1 그룹ID, ?2 상점코드, ?3 대분류코드, ?4 중분류코드 (ConnSql 263 은 여기까지), ?5 구분, ?6 검색어 (쓰지 않음)
SELECT CLASS_NAME AS GROUP_NAME, G3_CODE AS GROUP_CODE
FROM ITEMS_CLASS
WHERE GROUP_ID = ?1 AND G1_CODE = ?3 AND G2_CODE = ?4 AND G3_CODE <> ''
ORDER BY G3_CODE;
