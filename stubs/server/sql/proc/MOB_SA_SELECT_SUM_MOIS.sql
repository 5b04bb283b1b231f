-- 매출현황 합계. ?1 그룹ID, ?2 상점코드 ('' = 전체), ?3 시작일, ?4 종료일,
-- ?5 자료구분 (A 전체, M MOIS, W WINPOS), ?6 매출처 거래처코드 ('' = 전체)
SELECT COALESCE(SUM(D.SUPPLY_AMT), 0) AS 공급가액, COALESCE(SUM(D.VAT_AMT), 0) AS 부가세,
	COALESCE(SUM(D.TOTAL_AMT), 0) AS 합계금액
FROM SA_MAST M
	JOIN SA_DETAIL D ON D.GROUP_ID = M.GROUP_ID AND D.SA_NUMB = M.SA_NUMB
WHERE M.GROUP_ID = ?1 AND (?2 = '' OR M.STORE_ID = ?2)
	AND M.SA_DATE BETWEEN ?3 AND ?4
	AND (?5 = 'A' OR M.DATA_KIND = ?5)
	AND (?6 = '' OR M.CUST_CODE = ?6);
