-- 출고의뢰의 한 줄 출고 (출고전표 OM_MAST 는 처음 줄에서 만든다). 모든 인자는 글자.
-- ?1 INSERT, ?2 출고번호, ?3 출고순번, ?4 의뢰번호, ?5 의뢰순번, ?6 그룹ID, ?7 상점코드, ?8 바코드, ?9 출고일자, ?10 납기일자,
-- ?11 거래처 (의뢰 상점) 코드, ?12 담당자코드, ?13 포장수량, ?14 박스수량, ?15 낱개수량, ?16 출고량, ?17 단위코드, ?18 단가,
-- ?19 공급가액, ?20 부가세, ?21 합계금액, ?22 부가세여부코드, ?23 출고구분, ?24 입고창고, ?25 출고창고, ?26, ?27 '', ?28 비고,
-- ?29 등록자, ?30 '0', ?31 수금번호
INSERT INTO OM_MAST (GROUP_ID, OM_NUMB, STORE_ID, OM_DATE, CUST_CODE, SL_CODE, OM_STATE, DATA_KIND)
SELECT ?6, ?2, ?7, ?9, ?11, ?25, '출고완료', 'M'
FROM DUAL
WHERE ?1 = 'INSERT' AND NOT EXISTS (SELECT 1 FROM OM_MAST M WHERE M.GROUP_ID = ?6 AND M.OM_NUMB = ?2);
INSERT INTO OM_DETAIL (GROUP_ID, OM_NUMB, SEQ, BARCODE, QTY, SUPPLY_AMT, VAT_AMT, TOTAL_AMT, PRICE, REQ_NUMB, REQ_SEQ)
SELECT ?6, ?2, CAST(?3 AS INT), ?8, CAST(?16 AS DECIMAL(18,2)), CAST(?19 AS DECIMAL(18,2)), CAST(?20 AS DECIMAL(18,2)),
	CAST(?21 AS DECIMAL(18,2)), CAST(?18 AS DECIMAL(18,2)), ?4, CAST(?5 AS INT)
FROM DUAL
WHERE ?1 = 'INSERT';
SELECT ?2 AS 출고번호 FROM DUAL;
