-- POS 상품별 매출 상세 (207: 거래처별, 시간대별, 분류별 화면). ?1 그룹ID, ?2 상점코드 ('' = 전체), ?3 시작일, ?4 종료일,
-- ?5 거래처코드, ?6 시간 (두 자리), ?7 분류코드 (각각 '' = 조건 없음)
-- 점유율 = 같은 조건의 순매출 대비 %, 이익률 = (순매출 - 판매원가) / 순매출 %
SELECT L.ITEM_NAME AS 상품명, SUM(CASE WHEN L.QTY > 0 THEN L.QTY ELSE 0 END) AS 수량, SUM(L.RET_QTY) AS 반품수량,
	SUM(L.DC_AMT) AS 할인, SUM(L.RET_AMT) AS 반품, SUM(L.GROSS_AMT) AS 총매출, SUM(L.NET_AMT) AS 순매출,
	CAST(COALESCE(ROUND(100.0 * SUM(L.NET_AMT) / NULLIF((SELECT SUM(T.NET_AMT) FROM SA_POS_LINE_V T
		WHERE T.GROUP_ID = ?1 AND (?2 = '' OR T.STORE_ID = ?2) AND T.SALE_DATE BETWEEN ?3 AND ?4
			AND (?5 = '' OR T.CUST_CODE = ?5) AND (?6 = '' OR T.SALE_HOUR = ?6) AND (?7 = '' OR T.CLASS_CODE = ?7)), 0), 2), 0) AS DECIMAL(10, 2)) AS 점유율,
	CAST(COALESCE(ROUND(100.0 * (SUM(L.NET_AMT) - SUM(L.COST_AMT)) / NULLIF(SUM(L.NET_AMT), 0), 2), 0) AS DECIMAL(10, 2)) AS 이익률,
	L.BARCODE AS 바코드
FROM SA_POS_LINE_V L
WHERE L.GROUP_ID = ?1 AND (?2 = '' OR L.STORE_ID = ?2) AND L.SALE_DATE BETWEEN ?3 AND ?4
	AND (?5 = '' OR L.CUST_CODE = ?5) AND (?6 = '' OR L.SALE_HOUR = ?6) AND (?7 = '' OR L.CLASS_CODE = ?7)
GROUP BY L.BARCODE, L.ITEM_NAME
ORDER BY SUM(L.NET_AMT) DESC, L.BARCODE;
