-- POS 매입전표 품목 저장. ?1 INSERT, ?2 전표번호, ?3 매입일자, ?4 그룹ID, ?5 상점코드, ?6 순번, ?7 바코드,
-- ?8 매입단가, ?9 수량 (',' 는 뺀다). 같은 순번이 있으면 바꾼다
MERGE INTO IM_IPGO_D (STORE_ID, IPGO_DATE, JUN_NO, SEQ, BARCODE, COST, QTY) KEY (STORE_ID, IPGO_DATE, JUN_NO, SEQ)
SELECT ?5, ?3, ?2, CAST(?6 AS INT), ?7, CAST(COALESCE(NULLIF(REPLACE(?8, ',', ''), ''), '0') AS DECIMAL(18,2)),
	CAST(COALESCE(NULLIF(REPLACE(?9, ',', ''), ''), '0') AS DECIMAL(18,2))
FROM DUAL WHERE ?1 = 'INSERT';
SELECT '' AS RESULT FROM DUAL;
