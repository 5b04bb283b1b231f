-- 수주 상세 저장. ?1 'INSERT', ?2 수주번호, ?3 순번, ?4 그룹ID, ?5 발주번호, ?6 발주순번, ?7 바코드, ?8 납기일자,
-- ?9 포장수량, ?10 발주박스수량, ?11 발주단품수량, ?12 수주량, ?13 단위코드, ?14 단가, ?15 금액, ?16 부가세,
-- ?17 합계, ?18 부가세여부코드, ?19 입고창고, ?20 출고창고, ?21 비고, ?22 등록자
INSERT INTO SO_DETAIL (GROUP_ID, SO_NUMB, SEQ, PO_NUMB, PO_SEQ, BARCODE, DUE_DATE, QTY, UNIT_CODE, PRICE, AMT, VAT, TOTAL,
	IN_SL, OUT_SL, MEMO)
SELECT ?4, ?2, CAST(?3 AS INT), ?5, CAST(?6 AS INT), ?7, COALESCE(?8, ''), CAST(?12 AS DECIMAL(18,2)), COALESCE(?13, ''),
	CAST(COALESCE(NULLIF(?14, ''), '0') AS DECIMAL(18,2)), CAST(COALESCE(NULLIF(?15, ''), '0') AS DECIMAL(18,2)),
	CAST(COALESCE(NULLIF(?16, ''), '0') AS DECIMAL(18,2)), CAST(COALESCE(NULLIF(?17, ''), '0') AS DECIMAL(18,2)),
	COALESCE(?19, ''), COALESCE(?20, ''), COALESCE(?21, '')
FROM DUAL WHERE ?1 = 'INSERT';
SELECT ?2 AS SO_NUMB;
