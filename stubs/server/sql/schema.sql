-- Stand-in for the ERP back end (MS SQL Server database BICTDB): the tables the stand-in's
-- procedures read and write. Loaded into H2 (MODE=MSSQLServer, identifiers case-insensitive,
-- names kept as written) by standin.StandIn, again before each test (StandIn.reload()).
--
-- Format of the SQL files under stubs/server/sql/ (test class path: sql/...):
--   sql/schema.sql      tables (this file), then sql/schema_<area>.sql (more tables, by file name)
--   sql/seed.sql        seed rows, then sql/seed_<area>.sql (more rows, by file name)
--   sql/proc/NAME.sql   one procedure per statement the app sends as "EXEC NAME ..."
--                       (file name = NAME in upper case, as the app spells it)
--   * Statements are separated by ';' at the end of a line. Lines starting with '--' are comments.
--   * In a procedure ?1, ?2, ... are the EXEC's arguments by position (bound as parameters,
--     always as text; a missing trailing argument is NULL). A ?n may appear several times.
--   * Every statement that returns rows gives one result set, in order. The gateway answers the
--     first one; over TDS the app reads them as jTDS hands them on. A write procedure ends with a
--     SELECT (jTDS executeQuery needs a result set).
--   * Column names are the ones the app reads (Korean names as plain identifiers,
--     e.g. STORE_NAME AS 상점명). A column the app reads as unnamed ("" over TDS,
--     "computed" on the gateway) is written "AS computed" (or left as an expression).
--   * Literal SQL the app sends (not EXEC) runs as given against these tables.
--   * Dates are VARCHAR(10) 'yyyy-MM-dd', codes VARCHAR, amounts DECIMAL(18,2).

-- 그룹 (회사). DB_DDNS = 그룹 DB "host,port" (빈 값 = 중앙 서버, SYS_REMOTE_SERVER_CHK)
CREATE TABLE SYS_GROUP (
	GROUP_ID VARCHAR(6) PRIMARY KEY,
	GROUP_NAME VARCHAR(50) NOT NULL,
	DB_DDNS VARCHAR(50) DEFAULT '' NOT NULL
);

-- 상점 (본점 STORE_ID = GROUP_ID). ST_LEVEL: ST004A01 본점, ST004A06 지사, ST004A03 가맹점
CREATE TABLE STORE (
	GROUP_ID VARCHAR(6) NOT NULL,
	STORE_ID VARCHAR(6) PRIMARY KEY,
	STORE_NAME VARCHAR(50) NOT NULL,
	ST_LEVEL VARCHAR(10) NOT NULL,
	JISA_ID VARCHAR(6) DEFAULT '' NOT NULL,
	PO_TYPE VARCHAR(10) DEFAULT '00001' NOT NULL,
	SO_TYPE VARCHAR(10) DEFAULT '00001' NOT NULL,
	CEO_NAME VARCHAR(30) DEFAULT '' NOT NULL,
	TEL VARCHAR(20) DEFAULT '' NOT NULL,
	EMAIL VARCHAR(50) DEFAULT '' NOT NULL,
	ADDR VARCHAR(100) DEFAULT '' NOT NULL,
	ADDR2 VARCHAR(100) DEFAULT '' NOT NULL,
	USE_YN VARCHAR(1) DEFAULT 'Y' NOT NULL
);

-- 사용자. CUST_CODE 가 있으면 수수료(위탁) 거래처 계정
CREATE TABLE STORE_USER (
	GROUP_ID VARCHAR(6) NOT NULL,
	STORE_ID VARCHAR(6) NOT NULL,
	USER_ID VARCHAR(20) NOT NULL,
	USER_PW VARCHAR(20) NOT NULL,
	USER_NAME VARCHAR(30) NOT NULL,
	AUTH_CODE VARCHAR(10) NOT NULL,
	CUST_CODE VARCHAR(10) DEFAULT '' NOT NULL,
	USE_YN VARCHAR(1) DEFAULT 'Y' NOT NULL,
	PRIMARY KEY (GROUP_ID, STORE_ID, USER_ID)
);

-- 메뉴그룹 (권한)
CREATE TABLE SYS_AUTH (
	GROUP_ID VARCHAR(6) NOT NULL,
	AUTH_CODE VARCHAR(10) NOT NULL,
	AUTH_NAME VARCHAR(30) NOT NULL,
	PRIMARY KEY (GROUP_ID, AUTH_CODE)
);

-- 메뉴 (MENU_NAME = array_menu 의 '-' 뒤 제목)
CREATE TABLE SYS_MENU (
	MENU_NO INT PRIMARY KEY,
	MENU_NAME VARCHAR(30) NOT NULL
);

-- 메뉴그룹별 메뉴 권한
CREATE TABLE SYS_AUTH_MENU (
	GROUP_ID VARCHAR(6) NOT NULL,
	AUTH_CODE VARCHAR(10) NOT NULL,
	MENU_NO INT NOT NULL,
	USE_YN VARCHAR(1) DEFAULT 'Y' NOT NULL,
	PRIMARY KEY (GROUP_ID, AUTH_CODE, MENU_NO)
);

-- 환경설정 (SE_CLASS 별 값)
CREATE TABLE SYS_SETUP (
	GROUP_ID VARCHAR(6) NOT NULL,
	SE_CLASS VARCHAR(10) NOT NULL,
	SE_SET VARCHAR(50) NOT NULL,
	PRIMARY KEY (GROUP_ID, SE_CLASS)
);

-- MOIS 거래처. CUST_KIND: ST004A04 매입처, ST004A05 매출처, ST004A07 수수료(위탁)
CREATE TABLE CM_MAST (
	GROUP_ID VARCHAR(6) NOT NULL,
	CUST_CODE VARCHAR(10) NOT NULL,
	CUST_NAME VARCHAR(50) NOT NULL,
	CUST_KIND VARCHAR(10) NOT NULL,
	CEO_NAME VARCHAR(30) DEFAULT '' NOT NULL,
	TEL VARCHAR(20) DEFAULT '' NOT NULL,
	USE_YN VARCHAR(1) DEFAULT 'Y' NOT NULL,
	PRIMARY KEY (GROUP_ID, CUST_CODE)
);

-- 상품 (MOIS 와 POS 화면이 함께 쓰는 상품 마스터). CUST_CODE = 주거래처 (CM_MAST).
-- 다른 화면에 필요한 열은 schema_<area>.sql 에서 ALTER TABLE ITEMS ADD COLUMN IF NOT EXISTS ... 로 더한다
CREATE TABLE ITEMS (
	GROUP_ID VARCHAR(6) NOT NULL,
	BARCODE VARCHAR(20) NOT NULL,
	ITEM_NAME VARCHAR(50) NOT NULL,
	SPEC VARCHAR(30) DEFAULT '' NOT NULL,
	BUY_PRICE DECIMAL(18,2) DEFAULT 0 NOT NULL,
	SALE_PRICE DECIMAL(18,2) DEFAULT 0 NOT NULL,
	CUST_CODE VARCHAR(10) DEFAULT '' NOT NULL,
	USE_YN VARCHAR(1) DEFAULT 'Y' NOT NULL,
	PRIMARY KEY (GROUP_ID, BARCODE)
);

-- 창고 (상점별)
CREATE TABLE SYS_SL (
	GROUP_ID VARCHAR(6) NOT NULL,
	SL_CODE VARCHAR(10) NOT NULL,
	SL_NAME VARCHAR(30) NOT NULL,
	STORE_ID VARCHAR(6) NOT NULL,
	USE_YN VARCHAR(1) DEFAULT 'Y' NOT NULL,
	PRIMARY KEY (GROUP_ID, SL_CODE)
);

-- 기초코드. SY002 단위, SY003 부가세, SY004 수금구분, SY007 은행, PO002 발주구분, PO003 발주상태 (CO_CODE = CO_CLASS 인 행은 분류 머리 행)
CREATE TABLE SYS_CODE (
	GROUP_ID VARCHAR(6) NOT NULL,
	CO_CLASS VARCHAR(10) NOT NULL,
	CO_CODE VARCHAR(10) NOT NULL,
	CO_NAME VARCHAR(50) NOT NULL,
	SYS_CODE VARCHAR(1) DEFAULT 'Y' NOT NULL,
	PRIMARY KEY (GROUP_ID, CO_CLASS, CO_CODE)
);

-- POS 거래처 (상점별)
CREATE TABLE CM_CUST (
	STORE_ID VARCHAR(6) NOT NULL,
	CUST_CODE VARCHAR(10) NOT NULL,
	CUST_NAME VARCHAR(50) NOT NULL,
	CEO_NAME VARCHAR(30) DEFAULT '' NOT NULL,
	TEL VARCHAR(20) DEFAULT '' NOT NULL,
	USE_YN VARCHAR(1) DEFAULT 'Y' NOT NULL,
	PRIMARY KEY (STORE_ID, CUST_CODE)
);

-- 모바일 공지 (중앙 DB). CATEGORY: ALERT 팝업, UPDATE 메인 공지글. PROC_TYPE 9999 = 확인시 앱 종료
CREATE TABLE BICTMOBILE_ANNOUNCE (
	SEQ INT IDENTITY(1,1) PRIMARY KEY,
	GROUP_ID VARCHAR(6) NOT NULL,
	CATEGORY VARCHAR(10) NOT NULL,
	DESC_TITLE VARCHAR(100) DEFAULT '' NOT NULL,
	DESC_CONTENT VARCHAR(1000) DEFAULT '' NOT NULL,
	PROC_TYPE VARCHAR(4) DEFAULT '' NOT NULL,
	ISUSE VARCHAR(1) DEFAULT 'Y' NOT NULL
);

-- 프로시저의 서버 오류: SELECT RAISERROR('db Error : ''...''') WHERE <조건>; 은 그 메세지로 실패한다
CREATE ALIAS RAISERROR FOR "standin.SqlBatch.raiserror";
