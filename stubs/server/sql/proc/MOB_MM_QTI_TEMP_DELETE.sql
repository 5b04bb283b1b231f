-- 입고등록(기타) 임시저장 삭제 (매입처 하나). ?1 그룹ID, ?2 상점코드, ?3 UUID, ?4 입고일자, ?5 매입처코드
DELETE FROM MM_QTI_TEMP
WHERE GROUP_ID = ?1 AND STORE_ID = ?2 AND UUID = ?3 AND IN_DAY = ?4 AND MEM_NO = ?5;
SELECT '' AS RESULT FROM DUAL;
