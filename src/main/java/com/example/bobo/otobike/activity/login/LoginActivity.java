/*
 * Hosts the login screen by giving the base activity LoginDelegateEx as its view delegate and its
 * simple class name as page name.
 */
package com.example.bobo.otobike.activity.login;

import com.velvafen.framework.base.BaseActivity;

public class LoginActivity extends BaseActivity<LoginDelegateEx> {

	@Override
	protected Class<LoginDelegateEx> getDelegateClass() {
		return LoginDelegateEx.class;
	}

	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}

}
