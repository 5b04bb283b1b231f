-- POS 수수료거래처별 매출 (219). ?1 그룹ID, ?2 상점코드 ('' = 전체), ?3 시작일, ?4 종료일, ?5 거래처코드 ('' = 전체)
-- 수수료 = 순매출 x 수수료율 (상점 몫), 매출원가 = 공제후지급금 = 순매출 - 수수료 (거래처 몫), 이익금 = 수수료
SELECT STORE_ID AS 상점코드, CUST_CODE AS 거래처코드, 거래처명, 총매출, 공제후지급금 AS 매출원가, 할인액, 수수료 AS 이익금,
	반품액, 수수료, 순매출,
	CAST(COALESCE(ROUND(100.0 * 수수료 / NULLIF(순매출, 0), 2), 0) AS DECIMAL(10, 2)) AS 이익율, 공제후지급금
FROM (
	SELECT STORE_ID, CUST_CODE, 거래처명, 총매출, 할인액, 반품액, 순매출, 수수료, 순매출 - 수수료 AS 공제후지급금
	FROM (
		SELECT L.STORE_ID, L.CUST_CODE, COALESCE(MAX(C.CUST_NAME), L.CUST_CODE) AS 거래처명,
			SUM(L.GROSS_AMT) AS 총매출, SUM(L.DC_AMT) AS 할인액, SUM(L.RET_AMT) AS 반품액, SUM(L.NET_AMT) AS 순매출,
			CAST(ROUND(SUM(L.NET_AMT) * MAX(L.SUSU_RATE) / 100.0, 0) AS BIGINT) AS 수수료
		FROM SA_POS_LINE_V L
			LEFT JOIN CM_CUST C ON C.STORE_ID = L.STORE_ID AND C.CUST_CODE = L.CUST_CODE
		WHERE L.SUSU_RATE IS NOT NULL AND L.GROUP_ID = ?1 AND (?2 = '' OR L.STORE_ID = ?2)
			AND L.SALE_DATE BETWEEN ?3 AND ?4 AND (?5 = '' OR L.CUST_CODE = ?5)
		GROUP BY L.STORE_ID, L.CUST_CODE
	) A
) B
ORDER BY STORE_ID, CUST_CODE;
