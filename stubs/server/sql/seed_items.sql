-- Stand-in for the ERP back end (MS SQL Server database BICTDB): seed rows of the item screens
-- (format: see schema.sql). Group G01001 한빛마트, 1호점 S10001 (store1).
-- seed_mois_status.sql (loaded after this file) adds 8801001 사과주스 1L, 8801002 생수 2L, 8801003 컵라면,
-- 8801004 초코과자: they take the column defaults of schema_items.sql (분류 10/1010/101010, 단위 EA, 과세).
-- 검색: '사과주스' = 2 상품, '칫솔' = 1 상품, 링크바코드 8809001 -> 8801001.

INSERT INTO ITEMS_CLASS (GROUP_ID, G1_CODE, G2_CODE, G3_CODE, CLASS_NAME) VALUES
('G01001', '10', '', '', '식품'),
('G01001', '10', '1010', '', '가공식품'),
('G01001', '10', '1010', '101010', '음료과자'),
('G01001', '10', '1010', '101020', '라면'),
('G01001', '10', '1020', '', '신선식품'),
('G01001', '10', '1020', '102010', '과일'),
('G01001', '20', '', '', '생활용품'),
('G01001', '20', '2010', '', '위생용품'),
('G01001', '20', '2010', '201010', '구강용품');

INSERT INTO SYS_CODE (GROUP_ID, CO_CLASS, CO_CODE, CO_NAME, SYS_CODE) VALUES
('G01001', 'SY002', 'SY002', '단위', 'Y'),
('G01001', 'SY002', 'SY002A01', 'BOX', 'Y'),
('G01001', 'SY002', 'SY002A02', 'EA', 'Y'),
('G01001', 'SY002', 'SY002A03', 'KG', 'Y');

INSERT INTO ITEMS (GROUP_ID, BARCODE, ITEM_NAME, SPEC, BUY_PRICE, SALE_PRICE, CUST_CODE, G1_CODE, G2_CODE, G3_CODE, UNIT_CODE, PACK_QTY, VAT_CODE, POINT_YN) VALUES
('G01001', '8801005', '사과주스 500ml', '500ml', 900, 1500, 'C00001', '10', '1010', '101010', 'SY002A02', 1, 'SY003A01', 'Y'),
('G01001', '8802001', '칫솔', '1개', 700, 1500, 'C00002', '20', '2010', '201010', 'SY002A02', 1, 'SY003A01', 'N'),
('G01001', '8801010', '새우과자 BOX', '20입', 15000, 24000, 'C00002', '10', '1010', '101010', 'SY002A01', 20, 'SY003A01', 'Y');

INSERT INTO ITEMS_LINK (GROUP_ID, BARCODE, LINK_BARCODE, REG_USER) VALUES
('G01001', '8801001', '8809001', 'admin');

-- 상품의 거래처별 단가 (C00001 대한식품 = 주거래처 매입처, C00004 행복식당 = 판매처)
INSERT INTO ITEMS_UM (GROUP_ID, BARCODE, CUST_CODE, BUY_PRICE, SALE_PRICE, POS_PRICE, MARGIN, APPLY_DATE, USE_YN, REG_USER) VALUES
('G01001', '8801001', 'C00001', 1500, 2500, 2500, 40, '2026-12-01', 'Y', 'admin'),
('G01001', '8801001', 'C00004', 1500, 2300, 2500, 34.78, '2026-12-01', 'Y', 'admin'),
('G01001', '8801002', 'C00001', 500, 1000, 1000, 50, '2026-12-01', 'Y', 'admin');

-- 단가 이력: 지난 한 달 안의 두 행 (오늘 기준)
INSERT INTO ITEMS_HIS (GROUP_ID, BARCODE, HIS_TIME, CUST_CODE, BUY_PRICE, SALE_PRICE, USE_YN)
SELECT 'G01001', '8801001', CONCAT(FORMATDATETIME(DATEADD('DAY', -20, CURRENT_DATE), 'yyyy-MM-dd'), ' 09:00:00'), 'C00001', 1400, 2400, 'Y' FROM DUAL;
INSERT INTO ITEMS_HIS (GROUP_ID, BARCODE, HIS_TIME, CUST_CODE, BUY_PRICE, SALE_PRICE, USE_YN)
SELECT 'G01001', '8801001', CONCAT(FORMATDATETIME(DATEADD('DAY', -5, CURRENT_DATE), 'yyyy-MM-dd'), ' 09:00:00'), 'C00001', 1450, 2450, 'Y' FROM DUAL;

INSERT INTO APP_VERSION (APP_NAME, APP_VERSION) VALUES
('MOIS', '2.6.6'),
('MOIS2', '2.6.6');

-- 프라이스택 목록: 1호점의 타입 'store1' (사용자ID 타입, 2 상품), '행사' (1 상품)
INSERT INTO PRICETAG (GROUP_ID, STORE_ID, TAG_TYPE, BARCODE, ITEM_NAME, BUY_PRICE, SALE_PRICE, CUST_NAME) VALUES
('G01001', 'S10001', 'store1', '8801001', '사과주스 1L', 1500, 2500, '대한식품'),
('G01001', 'S10001', 'store1', '8801002', '생수 2L', 500, 1000, '대한식품'),
('G01001', 'S10001', '행사', '8801003', '컵라면', 800, 1300, '우리유통');

-- 1호점 POS 01 (2번 장치 = 프라이스택 프린터 COM2 9600), 02 (프라이스택 없음)
INSERT INTO SYS_POS_INFO (GROUP_ID, STORE_ID, POS_NO, IP_ADDR, MAC_ADDR) VALUES
('G01001', 'S10001', '01', '192.168.10.21', '00:1A:2B:3C:4D:01'),
('G01001', 'S10001', '02', '192.168.10.22', '00:1A:2B:3C:4D:02');
INSERT INTO SYS_POS_EQUIP (GROUP_ID, STORE_ID, POS_NO, SLOT, EQUIP_TYPE, EQUIP_ID, EQUIP_NAME, EQUIP_PORT, EQUIP_TRANS_SPD, EQUIP_ETC) VALUES
('G01001', 'S10001', '01', 1, 'scanner', 'SC01', '스캐너', '1', '9600', ''),
('G01001', 'S10001', '01', 2, 'pricetag', 'PT01', '프라이스택 프린터', '2', '9600', ''),
('G01001', 'S10001', '02', 1, 'printer', 'RP01', '영수증 프린터', '3', '115200', '');

-- POS 01 의 프라이스택 장치가 주는 출력양식 (자리표시: "text":"상품명" 등)
INSERT INTO PT_DEVICE_PRINTF (IP_ADDR, SEQ, DESCR, PRINTF) VALUES
('192.168.10.21', 1, '기본 양식', '{"form":"A","items":[{"text":"상품명"},{"text":"포스판매단가"},{"barcode":"상품바코드"},{"text":"주거래처"}]}'),
('192.168.10.21', 2, '큰 가격 양식', '{"form":"B","items":[{"text":"포스판매단가"},{"text":"상품명"}]}');

-- POS 매입 전표 (1호점)
INSERT INTO IM_IPGO_M (GROUP_ID, STORE_ID, IPGO_DATE, JUN_NO, CUST_CODE, REMARK) VALUES
('G01001', 'S10001', '2026-12-02', '0001', 'C00001', ''),
('G01001', 'S10001', '2026-12-05', '0001', 'C00003', '위탁 입고');
INSERT INTO IM_IPGO_D (STORE_ID, IPGO_DATE, JUN_NO, SEQ, BARCODE, COST, QTY) VALUES
('S10001', '2026-12-02', '0001', 1, '8801001', 1500, 10),
('S10001', '2026-12-02', '0001', 2, '8801002', 500, 20),
('S10001', '2026-12-05', '0001', 1, '8802001', 700, 5);
