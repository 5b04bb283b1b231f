-- 상점의 창고 목록. ?1 그룹ID, ?2 상점코드, ?3 사용자ID (ConnSql 277 만 보낸다; 쓰지 않는다)
SELECT SL_NAME, SL_CODE
FROM SYS_SL
WHERE GROUP_ID = ?1 AND STORE_ID = ?2 AND USE_YN = 'Y'
ORDER BY SL_CODE;
