-- 입고등록(기타) 임시저장 (한 상품 한 줄; 같은 기기, 일자, 매입처, 상품의 줄은 바꾼다).
-- ?1 그룹ID, ?2 상점코드, ?3 UUID, ?4 입고일자, ?5 매입처코드, ?6 '', ?7 차수, ?8 바코드, ?9 상품명, ?10 매입처명, ?11 납기일자,
-- ?12 포장수량, ?13 박스수량, ?14 낱개수량, ?15 입고수량, ?16 단위코드, ?17 단가, ?18 공급가액, ?19 부가세, ?20 합계금액,
-- ?21 부가세여부코드, ?22 창고코드, ?23 입고구분, ?24 'EDIT' (전표 수정) 또는 포스판매단가
DELETE FROM MM_QTI_TEMP
WHERE GROUP_ID = ?1 AND STORE_ID = ?2 AND UUID = ?3 AND IN_DAY = ?4 AND MEM_NO = ?5 AND BARCODE = ?8
	AND EDIT_YN = CASE WHEN ?24 = 'EDIT' THEN 'Y' ELSE 'N' END;
INSERT INTO MM_QTI_TEMP (GROUP_ID, STORE_ID, UUID, IN_DAY, MEM_NO, MEM_NAME, BARCODE, ITEM_NAME, DUE_DATE, PACK_QTY, BOX_QTY,
	EA_QTY, QTY, UNIT_CODE, PRICE, SUPPLY_AMT, VAT_AMT, TOTAL_AMT, VAT_CODE, SL_CODE, EDIT_YN)
VALUES (?1, ?2, ?3, ?4, ?5, ?10, ?8, ?9, ?11, CAST(?12 AS DECIMAL(18,2)), CAST(?13 AS DECIMAL(18,2)), CAST(?14 AS DECIMAL(18,2)),
	CAST(?15 AS DECIMAL(18,2)), ?16, CAST(?17 AS DECIMAL(18,2)), CAST(?18 AS DECIMAL(18,2)), CAST(?19 AS DECIMAL(18,2)),
	CAST(?20 AS DECIMAL(18,2)), ?21, ?22, CASE WHEN ?24 = 'EDIT' THEN 'Y' ELSE 'N' END);
SELECT '' AS RESULT FROM DUAL;
