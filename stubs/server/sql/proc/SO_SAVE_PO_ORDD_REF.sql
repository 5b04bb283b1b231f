-- 수주등록 상세: 발주 한 장의 줄 (수주잔량이 남은 줄). ?1 그룹ID, ?2 발주번호, ?3..?6 '' (쓰지 않음).
-- 매핑여부 1 = 상품 마스터에 있는 상품 (수주 가능). 포장수량은 정수 글자
SELECT CASE WHEN I.BARCODE IS NULL THEN '0' ELSE '1' END AS 매핑여부, D.SEQ AS 순번, D.BARCODE AS 바코드,
	COALESCE(I.ITEM_NAME, D.BARCODE) AS 상품명, D.DUE_DATE AS 납기일자,
	CAST(COALESCE(I.PACK_QTY, 1) AS INT) AS 포장수량, D.BOX_QTY AS 발주박스수량, D.EA_QTY AS 발주단품수량,
	D.QTY AS 발주량, D.QTY - D.SO_QTY AS 수주잔량, D.UNIT_CODE AS 단위코드, D.PRICE AS 발주단가, D.PRICE AS 매입단가,
	D.AMT AS 발주금액, D.VAT AS 부가세, D.TOTAL AS 합계금액, D.VAT_CODE AS 부가세여부코드,
	CASE WHEN D.VAT_CODE = 'SY003A01' THEN '과세' ELSE '면세' END AS 부가세여부,
	D.IN_SL AS 입고창고코드, D.OUT_SL AS 출고창고코드, D.MEMO AS 비고
FROM PO_DETAIL D
	LEFT JOIN ITEMS I ON I.GROUP_ID = D.GROUP_ID AND I.BARCODE = D.BARCODE
WHERE D.GROUP_ID = ?1 AND D.PO_NUMB = ?2 AND D.QTY - D.SO_QTY > 0
ORDER BY D.SEQ;
