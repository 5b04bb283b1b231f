-- 서버의 앱 버전 (버전체크 2). 인자 없음
SELECT APP_VERSION AS AppVersion FROM APP_VERSION WHERE APP_NAME = 'MOIS2';
