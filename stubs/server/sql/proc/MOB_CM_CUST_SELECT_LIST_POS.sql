-- POS 거래처 목록. ?1 상점코드, ?2 검색어 (이름/코드, '' = 전체)
SELECT CUST_CODE AS 거래처코드, CUST_NAME AS 거래처명
FROM CM_CUST
WHERE STORE_ID = ?1 AND USE_YN = 'Y'
	AND (?2 = '' OR CUST_NAME LIKE CONCAT('%', ?2, '%') OR CUST_CODE LIKE CONCAT(?2, '%'))
ORDER BY CUST_CODE;
