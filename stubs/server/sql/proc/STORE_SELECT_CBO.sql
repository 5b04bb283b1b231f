-- 상점 목록 (로그인 콤보). ?1 그룹ID, ?2 상점코드 ('' = 전체), ?3 'L' (로그인)
SELECT STORE_NAME AS 상점명, STORE_ID AS 상점코드
FROM STORE
WHERE GROUP_ID = ?1 AND (?2 = '' OR STORE_ID = ?2) AND USE_YN = 'Y'
ORDER BY STORE_ID;
