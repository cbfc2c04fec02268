package com.solvitec.remanamakula.Activity

/**
 * Smallest scale factor, three quarters of full size.
 */
private const val MIN_SCALE = 0.75f
