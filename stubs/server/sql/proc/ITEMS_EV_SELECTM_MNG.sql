-- MOIS 행사 목록. ?1 그룹ID ?2 상점 ?3 ?4 (빈 값) ?5 '3' ?6 기간 시작일 ?7 기간 종료일 (둘 다 빈 값 = 전체) ?8 (빈 값)
-- ?9 행사종류 (빈 값 = 전체, EV001A02 기간행사, EV001A05 개수행사, EV001A06 1:N행사) ?10 (빈 값)
SELECT M.EV_NUMB AS 행사번호, M.EV_NAME AS 행사명, M.START_DATE AS 행사시작일, M.END_DATE AS 행사종료일,
	CASE M.EV_KIND WHEN 'EV001A02' THEN '기간행사' WHEN 'EV001A05' THEN '개수행사' WHEN 'EV001A06' THEN '1:N행사' ELSE M.EV_KIND END AS 행사분류,
	CASE WHEN M.STORE_ID = '' THEN '전체' ELSE '지점' END AS 적용구분
FROM EV_MOIS_M M
WHERE M.GROUP_ID = ?1 AND (M.STORE_ID = '' OR M.STORE_ID = ?2)
	AND (COALESCE(?7, '') = '' OR M.START_DATE <= ?7) AND (COALESCE(?6, '') = '' OR M.END_DATE >= ?6)
	AND (COALESCE(?9, '') = '' OR M.EV_KIND = ?9)
ORDER BY M.START_DATE, M.EV_NUMB;
