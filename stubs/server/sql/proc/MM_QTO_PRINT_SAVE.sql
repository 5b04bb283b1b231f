-- 출고/입고 전표의 인쇄번호 기록. 출고 (9): ?1 그룹ID, ?2 상점코드, ?3 전표번호, ?4 인쇄번호, ?5 '0', ?6 '0', ?7 부가세 별도 Y/N,
-- ?8 비고, ?9 등록자; 입고 (6): ?1 그룹ID, ?2 상점코드, ?3 전표번호, ?4 인쇄번호, ?5 '', ?6 등록자
INSERT INTO MM_QTO_PRINT (GROUP_ID, MM_NUMB, PT_NUMB, STORE_ID, TAX_ADD_YN, SB_NUMB, RMK, USER_ID)
SELECT ?1, ?3, ?4, ?2, CASE WHEN ?9 IS NULL THEN 'N' ELSE COALESCE(?7, 'N') END, '',
	CASE WHEN ?9 IS NULL THEN '' ELSE COALESCE(?8, '') END, COALESCE(?9, ?6, '')
FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM MM_QTO_PRINT P WHERE P.GROUP_ID = ?1 AND P.MM_NUMB = ?3 AND P.PT_NUMB = ?4);
SELECT '' AS RESULT FROM DUAL;
