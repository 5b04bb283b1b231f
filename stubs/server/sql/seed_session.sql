-- Stand-in for the ERP back end: seed rows of the session jobs (login, home, settings; format: see schema.sql).
-- G01168 가나상회, G01197 다라상회: 로그인 화면의 테스트서버 체크박스를 쓰는 그룹 (본점 하나씩).

INSERT INTO SYS_GROUP (GROUP_ID, GROUP_NAME, DB_DDNS) VALUES
('G01168', '가나상회', ''),
('G01197', '다라상회', '');

INSERT INTO STORE (GROUP_ID, STORE_ID, STORE_NAME, ST_LEVEL) VALUES
('G01168', 'G01168', '가나상회 본점', 'ST004A01'),
('G01197', 'G01197', '다라상회 본점', 'ST004A01');
