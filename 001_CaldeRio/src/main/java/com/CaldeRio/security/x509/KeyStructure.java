/*
 * Marker type for serializable key structures; it declares no methods.
 */
package com.CaldeRio.security.x509;

import java.io.Serializable;

public interface KeyStructure extends Serializable{}
