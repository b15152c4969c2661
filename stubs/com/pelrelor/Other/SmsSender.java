package com.pelrelor.Other;

/**
 * Stand-in for the SMS billing service behind the script command sendmsg. It sends nothing and
 * answers "not sent", unless a test has called setSent(true).
 */
public class SmsSender {
	private static boolean m_Sent = false;

	/** For tests only. */
	public static void setSent(boolean sent) {
		m_Sent = sent;
	}

	public static boolean send(String id, int count) {
		return m_Sent;
	}
}
