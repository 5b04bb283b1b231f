-- 로그인 서버체크: 그룹 DB "host,port" (이름 없는 열; 빈 값 = 중앙 서버). ?1 그룹ID
SELECT COALESCE((SELECT DB_DDNS FROM SYS_GROUP WHERE GROUP_ID = ?1), '') AS computed;
