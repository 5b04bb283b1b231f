-- 상점코드로 그룹 조회. ?1 상점코드
SELECT GROUP_ID AS 그룹코드, STORE_ID AS 상점코드
FROM STORE
WHERE STORE_ID = ?1 AND USE_YN = 'Y';
