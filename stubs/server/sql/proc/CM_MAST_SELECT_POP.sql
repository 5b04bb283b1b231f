-- MOIS 거래처 목록. ?1 그룹ID, ?2 상점코드, ?3 검색어 ('' = 전체)
SELECT CUST_NAME AS 거래처, CUST_CODE AS 거래처코드
FROM CM_MAST
WHERE GROUP_ID = ?1 AND USE_YN = 'Y' AND (COALESCE(?3, '') = '' OR CUST_NAME LIKE CONCAT('%', ?3, '%'))
ORDER BY CUST_CODE;
