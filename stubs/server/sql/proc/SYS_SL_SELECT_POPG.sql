-- 출고창고 목록 (그룹의 모든 상점 창고). ?1 그룹ID (NetSql 116 이 더 보내는 값은 오지 않는다)
SELECT SL_NAME, SL_CODE, STORE_ID
FROM SYS_SL
WHERE GROUP_ID = ?1 AND USE_YN = 'Y'
ORDER BY STORE_ID, SL_CODE;
