-- 바코드출력 임시저장 (기기별). ?1 그룹ID, ?2 상점코드, ?3 UUID, ?4 바코드, ?5 수량, ?6 행사가 Y/N (상품관리 화면은 없음 = N).
-- 같은 바코드가 있으면 수량과 행사가 여부를 바꾼다
MERGE INTO ITEMS_PRINT_TEMP (GROUP_ID, STORE_ID, UUID, BARCODE, QTY, EVENT_YN) KEY (GROUP_ID, STORE_ID, UUID, BARCODE)
SELECT ?1, ?2, ?3, ?4, CAST(COALESCE(NULLIF(?5, ''), '1') AS INT), COALESCE(NULLIF(?6, ''), 'N') FROM DUAL;
SELECT '' AS RESULT FROM DUAL;
