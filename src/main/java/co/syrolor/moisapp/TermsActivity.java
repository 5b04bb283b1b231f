package co.syrolor.moisapp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 사용약관 화면 (로그인 화면의 tvTerms). 약관 글을 스크롤되는 글자 하나로 보여준다.
 */
public class TermsActivity extends Activity {

	private static final String TERMS =
			"서비스 이용약관\n\n"
			+ "제1조 (목적)\n"
			+ "이 약관은 회사가 제공하는 매장관리 모바일 서비스(이하 \"서비스\")의 이용 조건과 절차, "
			+ "회사와 이용자의 권리와 의무를 정하는 것을 목적으로 합니다.\n\n"
			+ "제2조 (이용자)\n"
			+ "이용자는 회사와 ERP 사용 계약을 맺은 그룹 및 매장에서 발급한 아이디로 서비스에 로그인한 사람을 말합니다.\n\n"
			+ "제3조 (서비스의 내용)\n"
			+ "서비스는 매출 조회, 재고 조회, 발주, 입고, 출고, 수금, 상품 및 행사 관리, 공지사항과 알림 등 "
			+ "ERP 자료의 조회와 등록 기능을 제공합니다.\n\n"
			+ "제4조 (계정의 관리)\n"
			+ "아이디와 비밀번호의 관리 책임은 이용자에게 있으며, 자동 로그인을 사용하는 기기는 다른 사람이 "
			+ "사용하지 않도록 관리하여야 합니다.\n\n"
			+ "제5조 (정보의 수집과 이용)\n"
			+ "회사는 서비스 제공을 위하여 로그인 정보, 기기 식별값, 알림 수신을 위한 등록값을 수집하며, "
			+ "이를 서비스 제공 외의 목적으로 사용하지 않습니다.\n\n"
			+ "제6조 (서비스의 중단)\n"
			+ "회사는 설비 점검, 통신 장애 등 부득이한 사유가 있는 경우 서비스를 일시 중단할 수 있습니다.\n\n"
			+ "제7조 (책임의 제한)\n"
			+ "회사는 이용자가 입력한 자료의 오류나 이용자의 기기 및 통신 환경으로 인한 손해에 대하여 책임을 지지 않습니다.\n\n"
			+ "부칙\n"
			+ "이 약관은 앱 설치일부터 적용됩니다.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("사용약관");

		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		TextView tv = new TextView(this);
		tv.setText(TERMS);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setPadding(pad, pad, pad, pad);

		ScrollView sv = new ScrollView(this);
		sv.setBackgroundColor(Color.WHITE);
		sv.addView(tv);
		setContentView(sv);
	}
}
