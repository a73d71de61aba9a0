/*
 * Wraps the list of imported contacts, each carrying its own result string.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiPrivateMobileContactsImport
{
  public ArrayList<DsApiPrivateMobileContactImport> contacts;
}
