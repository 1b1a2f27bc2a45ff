/*
 * Shares one commons-logging Log named br.com.solvavel, created once at class load, with every
 * caller.
 */
package br.com.solvavel.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Log único da biblioteca, sobre o commons-logging.
 */
public abstract class UtilLog {

	private static final Log LOG = LogFactory.getLog("br.com.solvavel");

	public static Log getLog() {
		return LOG;
	}

}
