-- 로그인 체크: 이름 없는 열 = 거부 메세지 (빈 값 = 통과). ?1 그룹ID, ?2 상점코드, ?3 사용자ID, ?4 비밀번호
SELECT CASE
	WHEN NOT EXISTS (SELECT 1 FROM STORE_USER WHERE GROUP_ID = ?1 AND STORE_ID = ?2 AND USER_ID = ?3)
		THEN '등록되지 않은 사용자입니다.'
	WHEN NOT EXISTS (SELECT 1 FROM STORE_USER WHERE GROUP_ID = ?1 AND STORE_ID = ?2 AND USER_ID = ?3 AND USER_PW = ?4)
		THEN '비밀번호가 일치하지 않습니다.'
	WHEN NOT EXISTS (SELECT 1 FROM STORE_USER WHERE GROUP_ID = ?1 AND STORE_ID = ?2 AND USER_ID = ?3 AND USE_YN = 'Y')
		THEN '사용이 중지된 사용자입니다.'
	ELSE '' END AS computed;
