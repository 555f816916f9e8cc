/*
 * Declares ApiServer, an interface with no members, so a proxy built from it has no calls.
 */
package com.beldador.commonlib.module.api

interface ApiServer {

}
