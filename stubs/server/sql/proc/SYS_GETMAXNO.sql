-- 채번: 다음 전표번호 (이름 없는 열). ?1 그룹ID, ?2 구분 ('ST' 재고실사), ?3 일자 yyyy-MM-dd, ?4 (빈 값).
-- 번호 = 구분 + yyyyMMdd + 그 날의 순번 3자리 (ST20261214001; 'SB' 수금등록은 SB_COLLECT 의 번호에 이어서)
SELECT CONCAT(?2, REPLACE(?3, '-', ''), LPAD(CAST(COALESCE(MAX(CAST(RIGHT(R.ST_NUMB, 3) AS INT)), 0) + 1 AS VARCHAR), 3, '0')) AS computed
FROM (SELECT GROUP_ID, ST_NUMB FROM ST_REAL UNION ALL SELECT GROUP_ID, SB_NUMB FROM SB_COLLECT) R
WHERE R.GROUP_ID = ?1 AND R.ST_NUMB LIKE CONCAT(?2, REPLACE(?3, '-', ''), '%');
