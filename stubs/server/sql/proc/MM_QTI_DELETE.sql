-- 입고전표 삭제 (입고번호, 또는 그 입고의뢰로 받은 입고). ?1 그룹ID, ?2 상점코드, ?3 입고번호 또는 의뢰번호
DELETE FROM MI_DETAIL WHERE GROUP_ID = ?1 AND STORE_ID = ?2 AND (MI_NUMB = ?3 OR REQ_NUMB = ?3);
SELECT '' AS RESULT FROM DUAL;
