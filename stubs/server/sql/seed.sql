-- Stand-in for the ERP back end (MS SQL Server database BICTDB): seed rows (format: see schema.sql).
-- 그룹 G01001 한빛마트: 본점 G01001 (admin), 1호점 S10001 (store1 = 모든 메뉴를 가진 상점 사용자,
-- trade1 = 수수료 거래처 계정). G01280 (공지/푸시), G00101 (W발주) 은 코드가 따로 다루는 그룹.
-- G00001 은 모든 그룹에 보이는 공지의 그룹 ID. 비밀번호는 모두 1234.

INSERT INTO SYS_GROUP (GROUP_ID, GROUP_NAME, DB_DDNS) VALUES
('G01001', '한빛마트', ''),
('G01280', '책나라', ''),
('G00101', '윈포스상회', '');

INSERT INTO STORE (GROUP_ID, STORE_ID, STORE_NAME, ST_LEVEL, JISA_ID, PO_TYPE, SO_TYPE, CEO_NAME, TEL, EMAIL, ADDR, ADDR2) VALUES
('G01001', 'G01001', '한빛마트 본점', 'ST004A01', '', 'PO001A01', 'SO001A01', '박한빛', '02-1234-5678', 'hq@hanbit.example', '서울시 중구 세종대로 1', '1층'),
('G01001', 'S10001', '한빛마트 1호점', 'ST004A03', '', 'PO001A01', 'SO001A01', '김점장', '02-2345-6789', 'store1@hanbit.example', '서울시 마포구 양화로 10', '지하 1층'),
('G01280', 'G01280', '책나라 본점', 'ST004A01', '', 'PO001A01', 'SO001A01', '최책방', '031-111-2222', 'hq@books.example', '경기도 성남시 분당구 1', ''),
('G00101', 'G00101', '윈포스상회 본점', 'ST004A01', '', 'PO001A01', 'SO001A01', '정윈포', '051-333-4444', 'hq@winpos.example', '부산시 해운대구 1', '');

INSERT INTO STORE_USER (GROUP_ID, STORE_ID, USER_ID, USER_PW, USER_NAME, AUTH_CODE, CUST_CODE) VALUES
('G01001', 'S10001', 'store1', '1234', '김점장', 'A01', ''),
('G01001', 'G01001', 'admin', '1234', '박본부', 'A01', ''),
('G01001', 'S10001', 'trade1', '1234', '명품잡화', 'A02', 'C00003'),
('G01280', 'G01280', 'book1', '1234', '최책방', 'A01', ''),
('G00101', 'G00101', 'win1', '1234', '정윈포', 'A01', '');

INSERT INTO SYS_AUTH (GROUP_ID, AUTH_CODE, AUTH_NAME) VALUES
('G01001', 'A01', '전체메뉴'),
('G01001', 'A02', '수수료거래처'),
('G01280', 'A01', '전체메뉴'),
('G00101', 'A01', '전체메뉴');

-- array_menu 의 메뉴 제목 (순서대로)
INSERT INTO SYS_MENU (MENU_NO, MENU_NAME) VALUES
(0, '메인화면'),
(1, '당일매출'),
(2, '마감정산내역'),
(3, '기간별매출'),
(4, '월별매출'),
(5, '시간대별매출'),
(6, '상품별최고매출'),
(7, '분류별매출'),
(8, '거래처별매출'),
(9, '수수료거래처'),
(10, '상품관리'),
(11, '매입등록'),
(12, '매입조회'),
(13, '바코드출력'),
(14, '프라이스택'),
(15, '행사관리'),
(16, '행사조회'),
(17, '재고관리'),
(18, '재고보정'),
(19, '재고보정이력'),
(20, '재고실사'),
(21, '재고실사조회'),
(22, '출고현황'),
(23, '매출현황'),
(24, '수금현황'),
(25, '재고현황'),
(26, '재고수불현황'),
(27, 'M재고실사'),
(28, 'M재고실사이력'),
(29, 'M행사관리'),
(30, '발주등록(본점)'),
(31, '발주조회'),
(32, '발주등록(직거래)'),
(33, '발주등록(외식)'),
(34, '수주등록'),
(35, '출고등록'),
(36, '출고등록(기타)'),
(37, '수금등록'),
(38, '상품관리(MOIS)'),
(39, '상품관리(BICP)'),
(40, 'W발주등록'),
(41, 'W발주조회'),
(42, '입고등록'),
(43, '입고등록(기타)'),
(44, '입고조회'),
(45, '공지등록(독서)'),
(46, '푸시발송(독서)'),
(47, '앱설정'),
(48, '계정관리'),
(49, '설정'),
(50, 'M당일매출'),
(51, 'M마감정산내역'),
(52, 'M기간별매출'),
(53, 'M월별매출'),
(54, 'M시간대별매출'),
(55, 'M상품별최고매출'),
(56, 'M분류별매출'),
(57, 'M거래처별매출'),
(58, 'M수수료거래처'),
(59, '고객센터'),
(60, '메일문의'),
(61, '버전정보');

-- 전체메뉴 = 모든 메뉴, 수수료거래처 = 수수료거래처 메뉴만
INSERT INTO SYS_AUTH_MENU (GROUP_ID, AUTH_CODE, MENU_NO, USE_YN)
SELECT A.GROUP_ID, A.AUTH_CODE, M.MENU_NO, 'Y' FROM SYS_AUTH A, SYS_MENU M WHERE A.AUTH_CODE = 'A01';
INSERT INTO SYS_AUTH_MENU (GROUP_ID, AUTH_CODE, MENU_NO, USE_YN)
SELECT 'G01001', 'A02', MENU_NO, 'Y' FROM SYS_MENU WHERE MENU_NAME IN ('수수료거래처', 'M수수료거래처');

-- 환경설정: SY006QT 수량자리수, SY006UP 단가자리수, SY006AM 금액자리수,
-- SY006TX 과세계산식 (0 = 단가에 부가세 포함, 1 = 부가세 별도), SY006BC 바코드자동부여문자, SY006SV DB 버전
INSERT INTO SYS_SETUP (GROUP_ID, SE_CLASS, SE_SET)
SELECT GROUP_ID, 'SY006QT', '0' FROM SYS_GROUP;
INSERT INTO SYS_SETUP (GROUP_ID, SE_CLASS, SE_SET)
SELECT GROUP_ID, 'SY006UP', '0' FROM SYS_GROUP;
INSERT INTO SYS_SETUP (GROUP_ID, SE_CLASS, SE_SET)
SELECT GROUP_ID, 'SY006AM', '0' FROM SYS_GROUP;
INSERT INTO SYS_SETUP (GROUP_ID, SE_CLASS, SE_SET)
SELECT GROUP_ID, 'SY006TX', '0' FROM SYS_GROUP;
INSERT INTO SYS_SETUP (GROUP_ID, SE_CLASS, SE_SET)
SELECT GROUP_ID, 'SY006BC', '20' FROM SYS_GROUP;
INSERT INTO SYS_SETUP (GROUP_ID, SE_CLASS, SE_SET)
SELECT GROUP_ID, 'SY006SV', 'Ver1.9.7' FROM SYS_GROUP;

INSERT INTO CM_MAST (GROUP_ID, CUST_CODE, CUST_NAME, CUST_KIND, CEO_NAME, TEL) VALUES
('G01001', 'C00001', '대한식품', 'ST004A04', '이대한', '02-555-0001'),
('G01001', 'C00002', '우리유통', 'ST004A04', '한우리', '02-555-0002'),
('G01001', 'C00003', '명품잡화', 'ST004A07', '문명품', '02-555-0003'),
('G01001', 'C00004', '행복식당', 'ST004A05', '오행복', '02-555-0004');

INSERT INTO CM_CUST (STORE_ID, CUST_CODE, CUST_NAME, CEO_NAME, TEL) VALUES
('G01001', 'C00001', '대한식품', '이대한', '02-555-0001'),
('G01001', 'C00002', '우리유통', '한우리', '02-555-0002'),
('S10001', 'C00001', '대한식품', '이대한', '02-555-0001'),
('S10001', 'C00003', '명품잡화', '문명품', '02-555-0003');

INSERT INTO BICTMOBILE_ANNOUNCE (GROUP_ID, CATEGORY, DESC_TITLE, DESC_CONTENT, PROC_TYPE, ISUSE) VALUES
('G00001', 'UPDATE', '업데이트 안내', '모바일 앱 2.6.6 버전을 사용해 주세요.', '', 'Y'),
('G01001', 'ALERT', '서버 점검 안내', '오늘 밤 12시부터 1시간 동안 서버를 점검합니다.', '9998', 'N');
