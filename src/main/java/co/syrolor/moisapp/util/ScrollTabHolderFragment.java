package co.syrolor.moisapp.util;

import co.syrolor.moisapp.fragment.ManagerFragment;

/**
 * 행사 페이저 화면들의 상위 클래스. ManagerFragment가 이 이름(로그 태그 "ScrollTabHolderFragment")의
 * 내용을 그대로 가지고 있으므로 이름만 이어 준다.
 */
public abstract class ScrollTabHolderFragment extends ManagerFragment {
}
