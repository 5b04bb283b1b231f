-- 이 기기의 발주 임시저장 목록 (한 줄씩). ?1 그룹ID, ?2 상점코드, ?3 UUID.
-- RMK 는 '매입가 : <합계> / ...' (화면이 '/' 앞의 정수를 더해 총발주금액을 낸다)
SELECT T.MEM_NAME, T.QTY AS SQTY,
	CONCAT('매입가 : ', CAST(CAST(T.TOTAL AS BIGINT) AS VARCHAR), ' / ', T.ITM_NAME, ' 납기 ', T.DUE_DATE) AS RMK,
	T.IN_DAY, T.MEM_NO, T.ITM_BARCODE, T.ITM_NAME, T.HD_STORE_ID, T.MEM_NO AS COMCODE, 'N' AS 반품여부
FROM MOB_PO_TEMP T
WHERE T.GROUP_ID = ?1 AND T.STORE_ID = ?2 AND T.DEVICE_ID = ?3
ORDER BY T.IN_DAY, T.MEM_NO, T.ITM_BARCODE;
