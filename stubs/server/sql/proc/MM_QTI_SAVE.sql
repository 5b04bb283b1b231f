-- 입고의뢰의 한 줄 입고 (MI_DETAIL). 모든 인자는 글자.
-- ?1 INSERT, ?2 입고번호, ?3 입고순번, ?4 의뢰번호, ?5 의뢰순번, ?6 그룹ID, ?7 상점코드, ?8 바코드, ?9 입고일자, ?10 납기일자,
-- ?11 거래처코드, ?12 담당자코드, ?13 포장수량, ?14 박스수량, ?15 낱개수량, ?16 입고량, ?17 단위코드, ?18 단가, ?19 공급가액,
-- ?20 부가세, ?21 합계금액, ?22 부가세여부코드, ?23 입고창고, ?24 입고구분, ?25, ?26 '', ?27 비고, ?28 등록자, ?29..?32 (쓰지 않음)
INSERT INTO MI_DETAIL (GROUP_ID, MI_NUMB, SEQ, STORE_ID, MI_DATE, SL_CODE, CUST_CODE, BARCODE, QTY, AMT, IN_TIME, DUE_DATE,
	PRICE, SUPPLY_AMT, VAT_AMT, REQ_NUMB, REQ_SEQ, USER_ID)
SELECT ?6, ?2, CAST(?3 AS INT), ?7, ?9, ?23, ?11, ?8, CAST(?16 AS DECIMAL(18,2)), CAST(?21 AS DECIMAL(18,2)),
	FORMATDATETIME(CURRENT_TIMESTAMP, 'HH:mm:ss'), ?10, CAST(?18 AS DECIMAL(18,2)), CAST(?19 AS DECIMAL(18,2)),
	CAST(?20 AS DECIMAL(18,2)), ?4, CAST(?5 AS INT), ?28
FROM DUAL
WHERE ?1 = 'INSERT';
SELECT ?2 AS 입고번호 FROM DUAL;
