-- MOIS 거래처 목록 (자동완성). ?1 그룹ID, ?2 상점코드, ?3 거래처구분코드 ('' = 전체)
SELECT CUST_NAME AS 거래처, CUST_CODE AS 거래처코드
FROM CM_MAST
WHERE GROUP_ID = ?1 AND USE_YN = 'Y' AND (?3 = '' OR CUST_KIND = ?3)
ORDER BY CUST_CODE;
