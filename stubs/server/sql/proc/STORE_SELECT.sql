-- 가맹점 정보 (결제용 구매자 정보). ?1 그룹ID, ?2 상점코드
SELECT CEO_NAME AS 대표자명, TEL AS 대표전화번호, EMAIL AS 담당자메일, ADDR AS 주소, ADDR2 AS 상세주소
FROM STORE
WHERE GROUP_ID = ?1 AND STORE_ID = ?2;
