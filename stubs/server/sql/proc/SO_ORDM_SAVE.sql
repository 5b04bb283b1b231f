-- 수주 전표 저장. ?1 'INSERT', ?2 수주번호, ?3 그룹ID, ?4 상점코드 (본점), ?5 수주일자, ?6 발주한 상점코드,
-- ?7 담당자, ?8 수주상태 (SO002A02), ?9 수주유형, ?10 비고, ?11 등록자
INSERT INTO SO_MAST (GROUP_ID, SO_NUMB, STORE_ID, SO_DATE, CUST_STORE, SO_STATE, SO_TYPE, MEMO, REG_ID)
SELECT ?3, ?2, ?4, ?5, ?6, ?8, COALESCE(?9, ''), COALESCE(?10, ''), COALESCE(?11, '') FROM DUAL WHERE ?1 = 'INSERT';
SELECT ?2 AS SO_NUMB;
