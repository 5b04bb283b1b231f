-- MOIS 거래처 팝업. ?1 그룹ID, ?2 상점코드, ?3 구분 ('O' = 전체, 아니면 거래처구분코드), ?4 검색어 (이름/코드, '' = 전체)
SELECT CUST_CODE AS 거래처코드, CUST_NAME AS 거래처, CUST_KIND AS 구분코드
FROM CM_MAST
WHERE GROUP_ID = ?1 AND USE_YN = 'Y'
	AND (?3 = 'O' OR CUST_KIND = ?3)
	AND (?4 = '' OR CUST_NAME LIKE CONCAT('%', ?4, '%') OR CUST_CODE LIKE CONCAT(?4, '%'))
ORDER BY CUST_CODE;
