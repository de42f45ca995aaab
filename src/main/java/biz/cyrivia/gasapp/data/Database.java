/*
 * Keeps the app's offline data in one SQLite database: appliance types, brands and models,
 * inspection forms with their key/value data, appliances and defects, invoices and their lines,
 * business details, customers, tags, deals and merchants, learning questions, branches, catalogue
 * and basket items, and calendar events. Methods open a handle through the shared DatabaseManager,
 * turn each cursor row into a model through that model's Cursor constructor, and write models back
 * through their toContentValues. Many bulk writes run in a transaction that deletes a set of rows
 * and reinserts it, so both steps commit together. Forms are a tree linked by _formId and
 * _applianceId: form data and appliances hang off a form, and data and defect rows hang off an
 * appliance.
 */
package biz.cyrivia.gasapp.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import biz.cyrivia.gasapp.data.breaktime.Tag;
import biz.cyrivia.gasapp.data.calendar.CalendarEvent;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.data.horrorshow.HorrorShowTempData;
import biz.cyrivia.gasapp.data.invoice.BusinessDetails;
import biz.cyrivia.gasapp.data.invoice.Invoice;
import biz.cyrivia.gasapp.data.invoice.InvoiceLine;
import biz.cyrivia.gasapp.data.massivedeals.MassiveDeal;
import biz.cyrivia.gasapp.data.massivedeals.Merchant;
import biz.cyrivia.gasapp.data.sterling.LearningAnswer;
import biz.cyrivia.gasapp.data.sterling.LearningQuestion;
import biz.cyrivia.gasapp.data.wolseley.Branch;
import biz.cyrivia.gasapp.data.wolseley.CatalogueItem;
import biz.cyrivia.gasapp.data.wolseley.WolseleyBasketItem;
import biz.cyrivia.gasapp.json.appliances.ApplianceBrandResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceTypeResponse;
import biz.cyrivia.gasapp.util.DeleteFormCallback;

import java.util.ArrayList;

public class Database {
	/**
	 * Source of every database handle in this class; methods ask it for a readable or writable
	 * handle per call rather than keeping one open.
	 */
	private DatabaseManager databaseManager;
	
	public Database(Context c){
		databaseManager = new DatabaseManager(c);
	}

	/**
	 * Replaces the whole _applianceTypes table with the given list. The delete and the reinserts
	 * share one transaction, so they commit together. Returns true after the commit; the row ids
	 * from replace are not checked.
	 */
	public boolean updateApplianceTypes(ArrayList<ApplianceTypeResponse.ApplianceType> types){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		db.delete("_applianceTypes", null, null);
		for(int i = 0; i < types.size(); i++){
			db.replace("_applianceTypes", null, types.get(i).toContentValues());
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}
	
	/**
	 * Returns the newest _lastUpdate stored for any type, or -1 when the table is empty. With rows
	 * stamped 100 and 250, the DESC order and limit 1 give 250.
	 */
	public long getApplianceTypesLastUpdate(){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_applianceTypes", new String []{"_lastUpdate"}, null, null, null, null, "_lastUpdate DESC", "1");
		long lastUpdate = -1;
		if(c.getCount() > 0){
			c.moveToFirst();
			lastUpdate = c.getLong(0);	
		}
		c.close();
		return lastUpdate;
	}
	
	/**
	 * Returns the types sorted by _name, or an empty list when none are stored.
	 */
	public ArrayList<ApplianceTypeResponse.ApplianceType> getApplianceTypes(){
		ArrayList<ApplianceTypeResponse.ApplianceType> types = new ArrayList<ApplianceTypeResponse.ApplianceType>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_applianceTypes", null, null, null, null, null, "_name ASC");
		// moveToFirst positions on the first row and the loop ends once the cursor passes the last
		// one, so each row is read exactly once; the other list readers here use the same pattern.
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				types.add(new ApplianceTypeResponse.ApplianceType(c));
				c.moveToNext();
			}
		}
		c.close();
		return types;
	}

	/**
	 * Empties _applianceTypes in its own transaction.
	 */
	public boolean purgeApplianceTypes(){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		db.delete("_applianceTypes",null,null);
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}
	
	/**
	 * Replaces the stored brands of one type. A null list returns false before any handle is
	 * opened, so the existing brands stay.
	 */
	public boolean updateApplianceBrands(int typeId, ArrayList<ApplianceBrandResponse.ApplianceBrand> brands){
		if(brands == null){
			return false;
		}
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		// Only rows of this typeId are deleted; brands of other types are untouched.
		db.delete("_applianceBrands", "_typeId = ?", new String[]{String.valueOf(typeId)});
		for(int i = 0; i < brands.size(); i++){
			ContentValues cv = brands.get(i).toContentValues();
			// Brand values do not carry the type, so it is added here; without it the row would
			// not be found by getApplianceBrands.
			cv.put("_typeId", typeId);
			db.replace("_applianceBrands", null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}
	
	/**
	 * Newest _lastUpdate among the brands of typeId, or -1 when that type has no brands stored.
	 */
	public long getApplianceBrandLastUpdate(int typeId){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_applianceBrands", new String []{"_lastUpdate"}, "_typeId = ?", new String[]{String.valueOf(typeId)}, null, null, "_lastUpdate DESC", "1");
		long lastUpdate = -1;
		if(c.getCount() > 0){
			c.moveToFirst();
			lastUpdate = c.getLong(0);	
		}
		c.close();
		return lastUpdate;
	}
	
	/**
	 * Returns the brands of typeId sorted by name. A null filter adds no name condition; any other
	 * filter matches as a substring, so "or" becomes "%or%" and an empty string becomes "%%".
	 */
	public ArrayList<ApplianceBrandResponse.ApplianceBrand> getApplianceBrands(int typeId, String filter){
		ArrayList<ApplianceBrandResponse.ApplianceBrand> brands = new ArrayList<ApplianceBrandResponse.ApplianceBrand>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		// the name filter is bound as an argument rather than written into the SQL
		String[] args = (filter != null) ? new String []{String.valueOf(typeId), "%"+filter+"%"} : new String []{String.valueOf(typeId)};
		Cursor c = db.query("_applianceBrands", null, (filter != null) ? "_typeId = ? AND _name LIKE ?" : "_typeId = ?", args, null, null, "_name ASC");
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				brands.add(new ApplianceBrandResponse.ApplianceBrand(c));
				c.moveToNext();
			}
		}
		c.close();
		return brands;
	}

	/**
	 * Deletes the brands of typeId in its own transaction.
	 */
	public boolean purgeApplianceBrands(int typeId){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		db.delete("_applianceBrands","_typeId = ?",new String[]{String.valueOf(typeId)});
		db.setTransactionSuccessful();
		db.endTransaction();
		return false;
	}
	
	/**
	 * Replaces the appliances stored for one type and brand pair, leaving other pairs untouched;
	 * both ids are added to each row before it is written.
	 */
	public boolean updateAppliances(int typeId, int brandId, ArrayList<ApplianceResponse.Appliance> appliances){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		db.delete("_appliances", "_typeId = ? AND _brandId = ?", new String[]{String.valueOf(typeId), String.valueOf(brandId)});
		for(int i = 0; i < appliances.size(); i++){
			ContentValues cv = appliances.get(i).toContentValues();
			cv.put("_typeId", typeId);
			cv.put("_brandId", brandId);
			db.replace("_appliances", null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}
	
	/**
	 * Newest _lastUpdate for the type and brand pair, or -1 when none are stored.
	 */
	public long getAppliancesLastUpdate(int typeId, int brandId){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_appliances", new String []{"_lastUpdate"}, "_typeId = ? AND _brandId = ?", new String[]{String.valueOf(typeId), String.valueOf(brandId)}, null, null, "_lastUpdate DESC", "1");
		long lastUpdate = -1;
		if(c.getCount() > 0){
			c.moveToFirst();
			lastUpdate = c.getLong(0);	
		}
		c.close();
		return lastUpdate;
	}
	
	/**
	 * Same filtering as getApplianceBrands, with the brand id as a second fixed condition ahead of
	 * the optional name pattern.
	 */
	public ArrayList<ApplianceResponse.Appliance> getAppliances(int typeId, int brandId, String filter){
		ArrayList<ApplianceResponse.Appliance> appliances = new ArrayList<ApplianceResponse.Appliance>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		// the name filter is bound as an argument rather than written into the SQL
		String[] args = (filter != null) ? new String []{String.valueOf(typeId), String.valueOf(brandId), "%"+filter+"%"} : new String []{String.valueOf(typeId), String.valueOf(brandId)};
		Cursor c = db.query("_appliances", null, (filter != null) ? "_typeId = ? AND _brandId = ? AND _name LIKE ?" : "_typeId = ? AND _brandId = ?", args, null, null, "_name ASC");
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				appliances.add(new ApplianceResponse.Appliance(c));
				c.moveToNext();
			}
		}
		
		c.close();
		return appliances;
	}
	
	/**
	 * Deletes the appliances of one type and brand pair in a transaction.
	 */
	public boolean purgeAppliances(int typeId, int brandId){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		db.delete("_appliances","_typeId = ? AND _brandId = ?",new String[]{String.valueOf(typeId), String.valueOf(brandId)});
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}
	
	/**
	 * Loads the form row alone, without its data or appliances.
	 */
	public Form getForm(int formId){
		return getForm(formId,false);
	}
	
	/**
	 * Reads one _form row by local id and, with includeChildren true, attaches its form data, its
	 * appliances, and each appliance's data and defect rows. Returns null when no row matches, and
	 * then no child query runs. With N appliances a full load runs 3 + 2N queries.
	 */
	public Form getForm(int formId, boolean includeChildren){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_form",null,"_id = ?",new String[]{String.valueOf(formId)},null,null,null,"1");
		Form f = null;
		if(c.getCount() > 0){
			c.moveToFirst();
			f = new Form(c);
		}
		
		c.close();
		if(includeChildren && f != null){
			c = db.query("_formData",null,"_formId = ?",new String[]{String.valueOf(formId)},null,null,null);
			if(c.getCount() > 0){
				c.moveToFirst();
				while(c.isAfterLast() == false){
					
					f.addFormData(new FormData(c));
					c.moveToNext();
				}
			}
			c.close();
			
			
			c = db.query("_formAppliances",null,"_formId = ?",new String[]{String.valueOf(formId)},null,null,null);
			if(c.getCount() > 0){
				c.moveToFirst();
				while(c.isAfterLast() == false){
					f.addAppliance(new FormAppliance(c));
					c.moveToNext();
				}
			}
			c.close();
			
			// Appliances are attached first so their ids are known here; the data and defect
			// tables share the FormApplianceData type and differ only in which add method receives
			// each row.
			if(f.getAppliances().size() > 0){
				for(int i = 0; i < f.getAppliances().size(); i++){
					FormAppliance appliance = f.getAppliances().get(i);
					c = db.query("_formApplianceData",null,"_applianceId = ?",new String[]{String.valueOf(appliance.getId())},null,null,null);
					if(c.getCount() > 0){
						c.moveToFirst();
						while(c.isAfterLast() == false){
							appliance.addItem(new FormApplianceData(c));
							c.moveToNext();
						}
					}
					c.close();

					c = db.query("_formApplianceDefectData",null,"_applianceId = ?",new String[]{String.valueOf(appliance.getId())},null,null,null);
					if(c.getCount() > 0){
						c.moveToFirst();
						while(c.isAfterLast() == false){
							appliance.addDefect(new FormApplianceData(c));
							c.moveToNext();
						}
					}
					c.close();
				}
			}
			
		}
		
		return f;
	}
	
	/**
	 * formTypeId is matched against _formTypeId, and the oldest forms come first.
	 */
	public ArrayList<Form> getForms(int formTypeId){
		ArrayList<Form> forms = new ArrayList<Form>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_form",null,"_formTypeId = ?",new String[]{String.valueOf(formTypeId)},null,null,"_createdDate ASC");
		if( c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				forms.add(new Form(c));
				c.moveToNext();
			}
		}
		
		c.close();
		return forms;
	}
	


	
	/**
	 * Returns the invoices whose _invoiceCustomerId equals customerId, in no set order.
	 */
	public ArrayList<Invoice> getInvoicesFromCustomer(String customerId){
		ArrayList<Invoice> invoices = new ArrayList<Invoice>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_invoices", null, "_invoiceCustomerId = ?", new String[]{customerId}, null, null, null);
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				invoices.add(new Invoice(c));
				c.moveToNext();
			}
		}
		c.close();
		return invoices;
	}

	/**
	 * Empties _invoices and _invoiceLines with two separate deletes outside a transaction.
	 */
	public boolean clearInvoiceTable(){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.delete("_invoices",null,null);
		db.delete("_invoiceLines",null,null);
		return true;
	}
	
	/**
	 * Deletes only the _invoices row; returns true only when exactly one row matched the id.
	 */
	public boolean deleteInvoice(long invoiceId){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		int rows = db.delete("_invoices","_invoiceId = ?", new String[]{String.valueOf(invoiceId)});
		return rows == 1;
	}
	
	/**
	 * Writes each invoice and each of its lines by replace in one transaction. Lines keep whatever
	 * invoice id they already carry. The transaction commits regardless of failures; the result is
	 * false when any invoice or line replace returned less than 1.
	 */
	public boolean replaceInvoices(Invoice[] invoices){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		boolean success = true;
		long id;
		for(Invoice invoice : invoices){
			id = db.replace("_invoices", null, invoice.toContentValues());
			
			// A null or empty line array writes no lines for that invoice.
			if (invoice.getInvoiceLines() != null && invoice.getInvoiceLines().length > 0){
				for(InvoiceLine line : invoice.getInvoiceLines()){
					if(db.replace("_invoiceLines", null, line.toContentValues()) < 1){
						success = false;
					}
				}
			}

			if(id < 1){
				success = false;
			}
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();	
		return success;
	}
	
	/**
	 * Saves the updated Invoice data to the database
	 * @param updatedInvoice The Invoice object with the new data
	 * */
	public void updateInvoice(Invoice updatedInvoice){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		// replace swaps the whole row, so columns left out of the invoice's ContentValues are not
		// carried over from the old row; its lines are not touched.
		db.replace("_invoices", null, updatedInvoice.toContentValues());
		db.setTransactionSuccessful();
		db.endTransaction();	
	}
	
	/**
	 * Stamps each line with the given invoice id before writing it, so the caller's line objects
	 * are changed too. Runs on the caller's handle and so inside the caller's transaction.
	 */
	private void insertInvoiceLines(InvoiceLine[] lines, long id, SQLiteDatabase db){
		for(InvoiceLine line : lines){
			line.setInvoiceId(id);
			db.replace("_invoiceLines", null, line.toContentValues());
		}
	}
	
	/**
	 * Get an Invoice object from an Invoice ID
	 * @param invoiceId The ID of the invoice to be fetched from the database
	 * @return The Invoice object with the given ID from the database
	 * */
	public Invoice getInvoice(long invoiceId){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Invoice invoice = null;
		Cursor c = db.query("_invoices", null, "_invoiceId = ?", new String[]{String.valueOf(invoiceId)}, null, null, null, "1");
		// The query is limited to one row, so at most one invoice is built; null means no match.
		if(c.getCount() > 0){ 
			c.moveToFirst();
			invoice = new Invoice(c);
		}
		c.close();
		return invoice;
	}

	/**
	 * Gets all the Invoice rows from the database
	 * @return An array list with all the invoice data from the database
	 * */
	public ArrayList<Invoice> getAllInvoices(){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		ArrayList<Invoice> invoices = new ArrayList<Invoice>();
		Cursor c = db.query("_invoices", null, null, null, null, null, null);
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				invoices.add(new Invoice(c));
				c.moveToNext();
			}
		}else{
			// An empty table is logged at error level, but the method still returns an empty list.
			Log.e("DATABASE","Cursor found no Invoices");
		}
		c.close();
		return invoices;
	}
	
	/**
	 * Returns the lines whose _invoiceLineInvoiceId equals invoiceId; empty when there are none.
	 */
	public ArrayList<InvoiceLine> getInvoiceLines(long invoiceId){
		ArrayList<InvoiceLine> invoiceLines = new ArrayList<InvoiceLine>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_invoiceLines",null,"_invoiceLineInvoiceId = ?",new String[]{String.valueOf(invoiceId)},null,null,null);
		if(c.getCount() > 0 ){
			c.moveToFirst();
			while(c.isAfterLast()==false){
				invoiceLines.add(new InvoiceLine(c));
				c.moveToNext();
			}
			
		}
		c.close();
		return invoiceLines;
	}
	
	/**
	 * Swaps all lines of one invoice in a transaction: the old lines are deleted, then the new
	 * ones are written under invoiceId. A null array leaves the invoice with no lines.
	 */
	public boolean updateInvoiceLines(InvoiceLine[] invoiceLines, long invoiceId){
		SQLiteDatabase	db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		db.delete("_invoiceLines","_invoiceLineInvoiceId = ?", new String[]{String.valueOf(invoiceId)});
		if(invoiceLines != null){
			insertInvoiceLines(invoiceLines, invoiceId, db);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}
	
	public ArrayList<Invoice> getInvoicesByDate(long startTime, long endTime){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		ArrayList<Invoice> invoices = new ArrayList<Invoice>();
		// The range is half open: with start 1000 and end 2000 an invoice at 1000 is included and
		// one at 2000 is not, so back-to-back ranges never count an invoice twice.
		Cursor c = db.query("_invoices", null, "_dateTime >= ? AND _dateTime < ?", new String[]{String.valueOf(startTime), String.valueOf(endTime)}, null, null, null);
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				invoices.add(new Invoice(c));
				c.moveToNext();
			}
		}else{
			Log.e("DATABASE","Cursor could not find Invoices in getInvoicesByDate");
		}
		c.close();
		return invoices;
	}
	
	public ArrayList<Invoice> getInvoicesByDateByPaid(boolean isPaid, long startTime, long endTime){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		ArrayList<Invoice> invoices = new ArrayList<Invoice>();
		// The paid flag is matched as 1 or 0, so the column must hold those values; the date range
		// is half open as in getInvoicesByDate.
		Cursor c = db.query("_invoices", null, "_invoiceIsPaid = ? AND _dateTime >= ? AND _dateTime < ?", new String[]{String.valueOf(isPaid ? 1 : 0), String.valueOf(startTime), String.valueOf(endTime)}, null, null, null);
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				invoices.add(new Invoice(c));
				c.moveToNext();
			}
		}
		c.close();
		return invoices;
	}
	
	/**
	 * Writes the details by replace and returns true when SQLite gave a positive row id.
	 */
	public boolean updateBusinessDetails(BusinessDetails details){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		long id = db.replace("_businessDetails", null, details.toContentValues());
		db.setTransactionSuccessful();
		db.endTransaction();
		return id > 0;	
	}
	
	/**
	 * Reads only the first row of _businessDetails; null when none is stored.
	 */
	public BusinessDetails getBusinessDetails(){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		BusinessDetails details = null;
		Cursor c = db.query("_businessDetails", null, null, null, null, null, null, "1");
		if(c.getCount() > 0){
			c.moveToFirst();
			details = new BusinessDetails(c);
		}
		c.close();
		return details;
	}
	
	/**
	 * Returns all tags sorted by the _tag column.
	 */
	public ArrayList<Tag> getTags(){
		ArrayList<Tag> tags = new ArrayList<Tag>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_tag", null, null, null, null, null, "_tag ASC");
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				tags.add(new Tag(c));
				c.moveToNext();
			}
		}
		c.close();
		return tags;
	}

	/**
	 * Replaces the whole tag table in one transaction. Each tag's _id is its array index, so tags
	 * {a, b, c} are stored with ids 0, 1 and 2 and a rewrite reuses the same ids.
	 */
	public boolean updateTags(Tag[] tags){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		db.delete("_tag", null, null);
		for(int i = 0; i < tags.length; i++){
			ContentValues v = tags[i].toContentValues();
			v.put("_id", i);
			db.replace("_tag", null, v);
		}
		db.setTransactionSuccessful();
		db.endTransaction();	
		return true;
	}
	
	/**
	 * Returns every form, oldest _createdDate first.
	 */
	public ArrayList<Form> getAllForms(){
		ArrayList<Form> forms = new ArrayList<Form>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_form",null,null,null,null,null,"_createdDate ASC");
		if( c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				forms.add(new Form(c));
				c.moveToNext();
			}
		}
		
		c.close();
		return forms;
	}
	
	/**
	 * Returns only forms with _isSaved = 1, oldest first.
	 */
	public ArrayList<Form> getFormsToUpload(){
		ArrayList<Form> forms = new ArrayList<Form>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_form",null,"_isSaved = ?", new String[]{"1"},null,null,"_createdDate ASC");
		if( c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				forms.add(new Form(c));
				c.moveToNext();
			}
		}
		
		c.close();
		return forms;
	}
	
	/**
	 * Returns the forms whose _customerId equals customerId, oldest first.
	 */
	public ArrayList<Form> getForms(String customerId){
		ArrayList<Form> forms = new ArrayList<Form>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_form",null,"_customerId = ?",new String[]{customerId},null,null,"_createdDate ASC");
		if( c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				forms.add(new Form(c));
				c.moveToNext();
			}
		}
		
		c.close();
		return forms;
	}
	
	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long createForm(Form form){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		return db.insert("_form",null,form.toContentValues());
	}
	
	/**
	 * Updates the row matching form.getId(); true when at least one row changed.
	 */
	public boolean updateForm(Form form){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		return db.update("_form", form.toContentValues(),"_id = ?",new String[]{String.valueOf(form.getId())}) > 0;
	}
	
	/**
	 * Maps a server id to the local _id, or -1 when no local form carries that server id.
	 */
	public int getFormIdFromServerId(int serverId){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_form", new String[]{"_id"}, "_serverId = ?", new String[]{String.valueOf(serverId)}, null, null, null, "1");
		int formId = -1;
		if(c.getCount() > 0){
			c.moveToFirst();
			formId = c.getInt(0);
		}
		
		c.close();
		return formId;
	}
	
	/**
	 * Stores a form received from the server under a local id. When a local form already has the
	 * same _serverId, its row is kept and only its children are cleared; otherwise a new _form row
	 * is inserted. The incoming data, appliances, appliance data and defects are then pointed at
	 * the local ids and written. Returns the local form id.
	 */
	public int handleFormServerInsert(Form webForm){

		SQLiteDatabase db = databaseManager.getWritableDatabase();
		Cursor c = db.query("_form", new String[]{"_id"}, "_serverId = ?", new String[]{String.valueOf(webForm.getServerId())}, null, null, null, "1");
		int formId = -1;
		if(c.getCount() > 0){
			c.moveToFirst();
			formId = c.getInt(0);
			// The server form takes the local id so deleteForm, called with onlyChildren true,
			// clears that form's children while its _form row stays.
			if(formId > 0){
				webForm.setId(formId);
				deleteForm(webForm, true, null);
			}
		}else{
			// createForm gives -1 when the insert fails; the formId > 0 check below then writes no
			// children.
			formId = (int)createForm(webForm); 
		}
		
		// Each FormData gets the local id first, because addFormData keys its delete and insert on
		// the item's own form id.
		if(formId > 0){
			for(int i = 0; i < webForm.getItems().size(); i++){
				webForm.getItems().get(i).setFormId(formId);
			}

			
			addFormData(webForm.getItems());
			
			if(webForm.getAppliances().size() > 0){
				for(int i = 0; i < webForm.getAppliances().size(); i++){
					FormAppliance appliance = webForm.getAppliances().get(i);
					appliance.setFormId(formId);
					// Appliance ids come from this insert, so the appliance's data and defect rows
					// can only be pointed at it afterwards; a failed insert returns -1 and its
					// children are skipped.
					int applianceId = createFormAppliance(appliance);
					if(applianceId > 0){
						for(int b = 0; b < appliance.getItems().size(); b++){
							appliance.getItems().get(b).setFormApplianceId(applianceId);
						}
						addFormApplianceData(appliance.getItems());
						
						for(int b = 0; b < appliance.getDefects().size(); b++){
							appliance.getDefects().get(b).setFormApplianceId(applianceId);
						}
						addFormApplianceDefectData(appliance.getDefects());
					}
					
					
				}
			}
		}
		
		// The lookup cursor stays open across the writes above and is closed only here.
		c.close();

		// The form is read back by local id. Both branches set the server's customer id on that
		// copy and then write the server form's values to the row matching webForm.getId() through
		// updateForm.
		Form f = getForm(formId);
		if(f.getCustomerId() == null){
			f.setCustomerId(webForm.getCustomerId());
			updateForm(webForm);
		}else{
			f.setCustomerId(webForm.getCustomerId());
			updateForm(webForm);
		}
		
		return formId;
	}
	
	/**
	 * Deletes a form and, in the same transaction, its _formData rows, the data and defect rows of
	 * its appliances, and the appliance rows. With onlyChildren true the _form row stays and the
	 * children are always cleared. With onlyChildren false and no _form row removed, nothing else
	 * is deleted. The callback, when given, hears true after the commit.
	 */
	public boolean deleteForm(Form form, boolean onlyChildren, DeleteFormCallback callback){

		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
	
		int rows = 0;
		if(!onlyChildren){
			rows = db.delete("_form", "_id = ?", new String[]{String.valueOf(form.getId())});
		}
		if(rows > 0 || onlyChildren){
			db.delete("_formData","_formId = ?",new String[]{String.valueOf(form.getId())});
			// Appliance ids are read before the _formAppliances rows are deleted, because the data
			// and defect tables are keyed by _applianceId and could not be reached afterwards.
			Cursor c = db.query("_formAppliances", new String[]{"_id"}, "_formId = ?", new String[]{String.valueOf(form.getId())}, null, null, null);
			if(c.getCount() > 0){
				c.moveToFirst();
				while(c.isAfterLast() == false){
					int applianceId = c.getInt(0);
					db.delete("_formApplianceData", "_applianceId = ?", new String[]{String.valueOf(applianceId)});
					db.delete("_formApplianceDefectData", "_applianceId = ?", new String[]{String.valueOf(applianceId)});
					c.moveToNext();
				}
			}
			c.close();
			
			db.delete("_formAppliances", "_formId = ?", new String[]{String.valueOf(form.getId())});
			
		}			
		
		db.setTransactionSuccessful();
		db.endTransaction();	
		if(callback != null){
			callback.onDeleteComplete(true);
		}
		return true;
	}
	
	/**
	 * Removes, in one transaction, each form with no _serverId and _isSaved = 0, with its data,
	 * its appliances and their data and defect rows. Always returns true.
	 */
	public boolean cleanseOrphanedLocalForms(){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		Cursor c = db.query("_form", new String []{"_id"}, "_serverId IS NULL AND _isSaved = 0", null, null, null, null);
		int formId;
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				formId = c.getInt(0);
				db.delete("_form", "_id = ?", new String[]{String.valueOf(formId)});
				db.delete("_formData", "_formId = ?", new String[]{String.valueOf(formId)});
				Cursor ac = db.query("_formAppliances", new String[]{"_id"}, "_formId = ?", new String[]{String.valueOf(formId)}, null, null, null);
				// The appliance cursor starts before its first row, so moveToNext alone walks it
				// and an empty cursor skips the loop.
				while(ac.moveToNext()){
					db.delete("_formApplianceData", "_applianceId = ?", new String[]{String.valueOf(ac.getInt(0))});
					db.delete("_formApplianceDefectData", "_applianceId = ?", new String[]{String.valueOf(ac.getInt(0))});
				}
				ac.close();
				db.delete("_formAppliances", "_formId = ?", new String[]{String.valueOf(formId)});
				c.moveToNext();
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();	
		c.close();
		return true;
	}
	
	/**
	 * The array is sized from the row count, so a form with no data gives an empty array rather
	 * than null.
	 */
	public FormData[] getFormData(int formId){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_formData",null,"_formId = ?",new String[]{String.valueOf(formId)},null,null,null);
		FormData[] items = new FormData[c.getCount()];
		if(c.getCount() > 0){
			c.moveToFirst();
			int i = 0;
			while(c.isAfterLast() == false){
				items[i] = new FormData(c);
				i++;
				c.moveToNext();
			}
		}
		c.close();
		return items;
	}
	
	/**
	 * Returns the form's rows whose _dataKey is any of keys. For keys {"a", "b"} and formId 7 the
	 * selection is "_dataKey IN(?,?) AND _formId = ?" with arguments {"a", "b", "7"}.
	 */
	public FormData[] getFormData(int formId, String[] keys){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		StringBuilder quotedKeys = new StringBuilder();
		// one bound placeholder per key, followed by the form id
		StringBuilder placeholders = new StringBuilder();
		String[] args = new String[keys.length + 1];
		int k = 0;
		for(String key : keys){
			if(quotedKeys.length() > 0){
				quotedKeys.append(",");
			}
			quotedKeys.append("'");
			quotedKeys.append(key);
			quotedKeys.append("'");
			if(k > 0){
				placeholders.append(",");
			}
			placeholders.append("?");
			args[k] = String.valueOf(key);
			k++;
		}
		// After the loop k equals keys.length, which is the slot kept for the form id.
		args[k] = String.valueOf(formId);
		
		// quotedKeys holds the keys quoted and joined. It only feeds this log line; the query itself
		// uses the bound placeholders.
		Log.d("DB", "Key concat: "+quotedKeys.toString());
		Cursor c = db.query("_formData",null,"_dataKey IN("+placeholders.toString()+") AND _formId = ?",args,null,null,null);
		FormData[] items = new FormData[c.getCount()];
		if(c.getCount() > 0){
			c.moveToFirst();
			int i = 0;
			while(c.isAfterLast() == false){
				items[i] = new FormData(c);
				i++;
				c.moveToNext();
			}
		}
		c.close();
		return items;
	}
	
	/**
	 * Returns the first row for the key and form, or null when there is none.
	 */
	public FormData getFormData(int formId, String key){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_formData",null,"_dataKey = ? AND _formId = ?",new String[]{key,String.valueOf(formId)},null,null,null,"1");
		FormData item = null;
		if(c.getCount() > 0){
			c.moveToFirst();
			item = new FormData(c);
		}
		c.close();
		return item;
	}
	
	/**
	 * Looks up one key with no fallback key.
	 */
	public String getFormData(int formId, String key, String defaultValue){
		return getFormData(formId, key, defaultValue, null);
	}
	
	/**
	 * Tries key, then alternativeKey, then gives defaultValue. If key has no row and
	 * alternativeKey has one holding "5", the result is "5"; with a null alternativeKey the second
	 * lookup is skipped.
	 */
	public String getFormData(int formId, String key, String defaultValue, String alternativeKey){
		FormData item = getFormData(formId,key);
		if(item != null){
			return item.getValue();
		}else if(alternativeKey != null){
			item = getFormData(formId,alternativeKey);
			if(item != null){
				return item.getValue();
			}
		}
		
		return defaultValue;
	}
	
	/**
	 * Wraps the single item in a list so it goes through the same transaction as a batch.
	 */
	public boolean addFormData(FormData item){
		ArrayList<FormData> items = new ArrayList<FormData>();
		items.add(item);
		return addFormData(items);
	}
	
	/**
	 * Makes each item the only row for its key and form id: any old row is deleted and the new one
	 * inserted. The transaction commits even when an insert fails; the failure shows only as a
	 * false result.
	 */
	public boolean addFormData(java.util.List<FormData> items){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		boolean isSuccess = true;
		
		for(int i = 0; i < items.size(); i++){
			FormData item = items.get(i);

			db.delete("_formData","_dataKey = ? AND _formId = ?",new String[]{item.getKey(),String.valueOf(item.getFormId())});
			long id = db.insert("_formData",null,item.toContentValues());
			// insert returns -1 on failure; any such item turns the whole result false.
			if(id <= 0){
				isSuccess = false;
			}
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();	
		return isSuccess;
	}
	
	/**
	 * Deletes each item's key and form id pair in one transaction; returns true whatever was
	 * matched.
	 */
	public boolean removeFormData(ArrayList<FormData> items){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		
		for(int i = 0; i < items.size(); i++){
			FormData item = items.get(i);
			db.delete("_formData","_formId = ? AND _dataKey = ?",new String[]{String.valueOf(item.getFormId()),item.getKey()});
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();	
		return true;
	}
	
	/**
	 * Deletes one key of one form in a transaction; returns true whether or not a row existed.
	 */
	public boolean removeFormItem(int formId, String key){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		db.delete("_formData", "_formId = ? AND _dataKey = ?", new String[]{String.valueOf(formId),key});
		db.setTransactionSuccessful();
		db.endTransaction();	
		return true;
	}
	
	/**
	 * The row id is cast to int; -1 means the insert failed.
	 */
	public int createFormAppliance(FormAppliance item){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		return (int)db.insert("_formAppliances",null,item.toContentValues());
	
	}
	
	/**
	 * Returns the appliances of one form in no set order.
	 */
	public ArrayList<FormAppliance> getFormAppliances(int formId){
		ArrayList<FormAppliance> items = new ArrayList<FormAppliance>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_formAppliances",null,"_formId = ?",new String[]{String.valueOf(formId)},null,null,null);
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast()==false){
				items.add(new FormAppliance(c));
				c.moveToNext();
			}
		
		}
		c.close();
		return items;
	}
	
	/**
	 * Returns the appliances linked to a customer, oldest _id first.
	 */
	public ArrayList<FormAppliance> getFormAppliances(String customerId){
		ArrayList<FormAppliance> items = new ArrayList<FormAppliance>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_formAppliances",null,"_customerId = ?",new String[]{customerId},null,null,"_id ASC");
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast()==false){
				items.add(new FormAppliance(c));
				c.moveToNext();
			}
			
		}
		c.close();
		return items;
	}
	
	/**
	 * Deletes every appliance of a customer along with their data and defect rows, outside a
	 * transaction. Returns false when no appliance row matched, and then the child tables are left
	 * as they were.
	 */
	public boolean removeFormAppliances(String customerId){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		boolean success = true;
		// Appliances are read before the delete, since afterwards their ids could no longer be
		// found by customer id.
		ArrayList<FormAppliance> appliances = getFormAppliances(customerId);
		int rows = db.delete("_formAppliances", "_customerId = ?", new String[]{String.valueOf(customerId)});
		if(rows > 0){
			for(FormAppliance appliance : appliances){
				db.delete("_formApplianceData","_applianceId = ?", new String[]{String.valueOf(appliance.getId())});
				db.delete("_formApplianceDefectData","_applianceId = ?", new String[]{String.valueOf(appliance.getId())});
			}
		}else{
			success = false;
		}
		return success;
	}
	
	/**
	 * Deletes one appliance and, only when its row existed, its data and defect rows; false when
	 * no row matched.
	 */
	public boolean removeFormAppliance(int applianceId){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		boolean success = true;
		int rows = db.delete("_formAppliances", "_id = ?", new String[]{String.valueOf(applianceId)});
		if(rows > 0){
			db.delete("_formApplianceData","_applianceId = ?", new String[]{String.valueOf(applianceId)});
			db.delete("_formApplianceDefectData","_applianceId = ?", new String[]{String.valueOf(applianceId)});
		}else{
			success = false;
		}
		return success;
	}
	
	
	/**
	 * Updates the appliance row matching item.getId(); true when a row changed.
	 */
	public boolean updateFormAppliance(FormAppliance item){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		int rows = db.update("_formAppliances",item.toContentValues(),"_id = ?",new String[]{String.valueOf(item.getId())});
		return rows > 0;
	
	}
	
	/**
	 * Makes each item the only row for its key and appliance id, in one transaction. Once an
	 * insert fails the result stays false, but later items are still written and the batch still
	 * commits.
	 */
	public boolean addFormApplianceData(ArrayList<FormApplianceData> items){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		boolean isSuccess = true;
		
		for(int i = 0; i < items.size(); i++){
			FormApplianceData item = items.get(i);
			
			db.delete("_formApplianceData","_dataKey = ? AND _applianceId = ?",new String[]{item.getKey(),String.valueOf(item.getFormApplianceId())});
			long id = db.insert("_formApplianceData",null,item.toContentValues());
			if(isSuccess){
				isSuccess = id > 0;
			}
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();	
		return isSuccess;
	}
	
	
	/**
	 * Deletes each key and appliance pair; false when any item matched no row, though the other
	 * deletes still commit.
	 */
	public boolean removeFormApplianceData(ArrayList<FormApplianceData> items){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		boolean success = true;
		
		for(int i = 0; i < items.size(); i++){
			FormApplianceData item = items.get(i);
			int rows = db.delete("_formApplianceData", "_dataKey = ? AND _applianceId = ?", new String[]{item.getKey(),String.valueOf(item.getFormApplianceId())});
			if(rows == 0){
				success = false;
			}
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();	
		return success;
	}
	
	/**
	 * With several rows for the key, the lowest _id is returned; null when none.
	 */
	public FormApplianceData getFormApplianceData(int applianceId, String key){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_formApplianceData", null, "_applianceId = ? AND _dataKey = ?", new String[]{String.valueOf(applianceId), key}, null, null, "_id ASC");
		FormApplianceData data = null;
		if(c.getCount() > 0){
			c.moveToFirst();
			data = new FormApplianceData(c);
		}
		c.close();
		
		return data;
	}
	
	/**
	 * Gives defaultValue when no row exists for the key, otherwise the stored value.
	 */
	public String getFormApplianceData(int applianceId, String key, String defaultValue){
		String value = defaultValue;
		FormApplianceData data = getFormApplianceData(applianceId,key);
		if(data != null){
			value = data.getValue();
		}
		
		return value;
	}
	
	
	/**
	 * Same delete-then-insert rule as addFormApplianceData, applied to _formApplianceDefectData.
	 */
	public boolean addFormApplianceDefectData(ArrayList<FormApplianceData> items){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		boolean isSuccess = true;
		
		for(int i = 0; i < items.size(); i++){
			FormApplianceData item = items.get(i);

			db.delete("_formApplianceDefectData","_dataKey = ? AND _applianceId = ?",new String[]{item.getKey(),String.valueOf(item.getFormApplianceId())});
			long id = db.insert("_formApplianceDefectData",null,item.toContentValues());
			if(isSuccess){
				isSuccess = id > 0;
			}
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();	
		return isSuccess;
	}
	
	/**
	 * Same as removeFormApplianceData for the defect table: false when any item matched no row.
	 */
	public boolean removeFormApplianceDefectData(ArrayList<FormApplianceData> items){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		boolean success = true;
		
		for(int i = 0; i < items.size(); i++){
			FormApplianceData item = items.get(i);
			int rows = db.delete("_formApplianceDefectData", "_dataKey = ? AND _applianceId  = ?", new String[]{item.getKey(),String.valueOf(item.getFormApplianceId())});
			if(rows == 0){
				success = false;
			}
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();	
		return success;
	}
	
	/**
	 * Lowest _id defect row for the key and appliance, or null.
	 */
	public FormApplianceData getFormApplianceDefectData(int applianceId, String key){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_formApplianceDefectData", null, "_applianceId = ? AND _dataKey = ?", new String[]{String.valueOf(applianceId), key}, null, null, "_id ASC");
		FormApplianceData data = null;
		if(c.getCount() > 0){
			c.moveToFirst();
			data = new FormApplianceData(c);
		}
		c.close();
		
		return data;
	}
	
	/**
	 * Gives defaultValue when no defect row exists for the key.
	 */
	public String getFormApplianceDefectData(int applianceId, String key, String defaultValue){
		String value = defaultValue;
		FormApplianceData data = getFormApplianceDefectData(applianceId,key);
		if(data != null){
			value = data.getValue();
		}
		
		return value;
	}
	
	/**
	 * Looks up a row of _horrorShowTemp by _postId; null when none.
	 */
	public HorrorShowTempData getHorrorShowTempData(int foreignPostId){
		HorrorShowTempData data = null;
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_horrorShowTemp", null, "_postId = ?", new String[]{String.valueOf(foreignPostId)}, null, null, null, "1");
		if(c.getCount() > 0){
			c.moveToFirst();
			data = new HorrorShowTempData(c);
		}
		c.close();
		return data;
	}

	/**
	 * Reads _talentShowTemp with the same HorrorShowTempData type, so both tables share one row
	 * shape.
	 */
	public HorrorShowTempData getTalentShowTempData(int foreignPostId){
		HorrorShowTempData data = null;
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_talentShowTemp", null, "_postId = ?", new String[]{String.valueOf(foreignPostId)}, null, null, null, "1");
		if(c.getCount() > 0){
			c.moveToFirst();
			data = new HorrorShowTempData(c);
		}
		c.close();
		return data;
	}
	
	
	/**
	 * Writes by replace, so a row clashing on a unique column is swapped for this one; true when
	 * the row id is positive.
	 */
	public boolean insertHorrorShowTempData(HorrorShowTempData temp){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		long id = db.replace("_horrorShowTemp",null,temp.toContentValues());
		return id > 0;
	}
	
	/**
	 * Same write as insertHorrorShowTempData, into _talentShowTemp.
	 */
	public boolean insertTalentShowTempData(HorrorShowTempData temp){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		long id = db.replace("_talentShowTemp",null,temp.toContentValues());
		return id > 0;
	}
	
	/**
	 * Empties the table without a transaction and always returns true.
	 */
	public boolean purgeHorrorShowTempData(){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.delete("_horrorShowTemp",null,null);
		return true;
	}
	
	/**
	 * Empties _talentShowTemp without a transaction; always returns true.
	 */
	public boolean purgeTalentShowTempData(){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.delete("_talentShowTemp",null,null);
		return true;
	}
	
	/**
	 * Returns all customers in no set order.
	 */
	public ArrayList<Customer> getCustomers(){
		ArrayList<Customer> customers = new ArrayList<Customer>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_customers", null, null, null, null, null, null);
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				customers.add(new Customer(c));
				c.moveToNext();
			}
		}
		c.close();
		return customers;
	}
	
	/**
	 * Looks up one customer by guid; null when none.
	 */
	public Customer getCustomer(String guid){
		Customer customer = null;
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_customers", null, "_guid = ?", new String[]{guid}, null, null, null, "1");
		if(c.getCount() > 0){
			c.moveToFirst();
			customer = new Customer(c);
		}
		c.close();
		return customer;
	}
	
	
	/**
	 * Writes by replace, so saving a customer whose unique columns match a stored row swaps that
	 * row.
	 */
	public boolean insertCustomer(Customer customer){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		return db.replace("_customers", null, customer.toContentValues()) > 0;
	}
	
	/**
	 * Updates the row matching the customer's guid; true when a row changed.
	 */
	public boolean updateCustomer(Customer customer){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		getFormAppliances(customer.getGuid());
		return db.update("_customers", customer.toContentValues(), "_guid = ?", new String[]{customer.getGuid()}) > 0;
	}
	
	/**
	 * Deletes the customer by guid and, only when a row was deleted, the _formApplianceData rows
	 * of the appliances linked to that guid. Returns false when no customer matched.
	 */
	public boolean removeCustomer(String guid){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		boolean success = true;
		int rows = db.delete("_customers", "_guid = ?", new String[]{guid});
		if(rows > 0){
			ArrayList<FormAppliance> appliances = getFormAppliances(guid);
			for(int i = 0; i < appliances.size(); i++){
				db.delete("_formApplianceData","_applianceId = ?", new String[]{String.valueOf(appliances.get(i).getId())});
			}		
		}else{
			success = false;
		}
		return success;
	}

	/**
	 * Empties _customers outside a transaction.
	 */
	public boolean purgeCustomers(){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.delete("_customers", null, null);
		return true;
	}
	
	/**
	 * Pages through stored deals. With offset 20 and limit 10 the limit clause is "20,10", which
	 * returns rows 21 to 30. ORDERING_DISTANCE sorts by _nonMetresDistance ascending; any other
	 * value sorts by _karmaCache descending. Merchants are loaded in one query and attached to their
	 * deals. A deal whose merchant is not stored keeps no merchant.
	 */
	public MassiveDeal[] getMassiveDeals(int offset, int limit, int order){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		String orderBy = (order == MassiveDeal.ORDERING_DISTANCE) ? "_nonMetresDistance ASC" : "_karmaCache DESC";
		ArrayList<Integer> merchantIds = new ArrayList<Integer>();
		Cursor c = db.query("_massiveDeal", null, null, null, null, null, orderBy, offset+","+limit);
		
		// The array is sized from the row count, and the cursor starts before its first row, so
		// moveToNext fills it from index 0.
		MassiveDeal[] deals = new MassiveDeal[c.getCount()];
		int i = 0;

		while(c.moveToNext()){
			deals[i] = new MassiveDeal(c);
			// Each merchant id is collected once, so the merchant query asks for it once however
			// many deals share it.
			if(!merchantIds.contains(deals[i].getMerchantId())){
				merchantIds.add(deals[i].getMerchantId());
			}

			i++;
		}
		
		c.close();
		
		// getMerchants takes a primitive array, so the boxed ids are copied out.
		int[] merchIds = new int[merchantIds.size()];
		for(i = 0; i < merchantIds.size(); i++){
			merchIds[i] = merchantIds.get(i);
		}
		
		Merchant[] merchants = getMerchants(merchIds);
		
		// Each deal is matched against the fetched merchants in turn; the first with the same id
		// is attached and the search stops.
		for(i = 0; i < deals.length; i++){
			int merchantId = deals[i].getMerchantId();
			for(int b = 0; b < merchants.length; b++){
				if(merchantId == merchants[b].getId()){
					deals[i].setMerchant(merchants[b]);
					break;
				}
			}
		}
		
		return deals;
	}
	
	/**
	 * Writes each deal by replace in one transaction and gathers their distinct merchants by id,
	 * the first object seen for an id winning. The merchants are written after that commit,
	 * through replaceMerchants in a transaction of their own. A null array writes nothing and
	 * still returns true.
	 */
	public boolean replaceMassiveDeals(MassiveDeal[] deals){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		MassiveDeal md;
		ArrayList<Merchant> merchants = new ArrayList<Merchant>();
		if(deals != null){
			for(int i = 0; i < deals.length; i++){
				md = deals[i];
				db.replace("_massiveDeal", null, md.toContentValues());
				
				if(md.getMerchant() != null){
					boolean found = false;
					for(Merchant m : merchants){
						if(m.getId() == md.getMerchant().getId()){
							found = true;
							break;
						}
					}
					if(!found){
						merchants.add(md.getMerchant());
					}
				}
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();	
		
		if(merchants.size() > 0){
			Merchant[] arr = new Merchant[merchants.size()];
			merchants.toArray(arr);
			replaceMerchants(arr);
		}
		
		return true;
	}
	
	/**
	 * Empties _massiveDeal inside a transaction; merchants are kept.
	 */
	public boolean clearMassiveDeals(){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		db.delete("_massiveDeal", null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}

	/**
	 * Fetches merchants by id. The ids are written into the SQL as a list, so {3, 8, 12} gives
	 * "SELECT * FROM _merchant WHERE _id IN (3,8,12)". Ids with no stored merchant produce no row,
	 * so the result can be shorter than ids.
	 */
	public Merchant[] getMerchants(int[] ids){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < ids.length; i++){
			if(sb.length() > 0){
				sb.append(",");
			}
			sb.append(ids[i]);
		}
		Cursor c = db.rawQuery("SELECT * FROM _merchant WHERE _id IN ("+sb.toString()+")", null);
		Merchant[] merchants = new Merchant[c.getCount()];
		int i = 0;
		while(c.moveToNext()){
			merchants[i] = new Merchant(c);
			i++;
		}
		
		c.close();
		
		
		return merchants;
	}
	
	/**
	 * Writes each merchant by replace in one transaction; a null array commits nothing.
	 */
	public boolean replaceMerchants(Merchant[] merchants){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		if(merchants != null){
			for(int i = 0; i < merchants.length; i++){
				db.replace("_merchant", null, merchants[i].toContentValues());
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();	
		
		return true;
		
	}
	
	/**
	 * Empties _massiveDeal without a transaction, unlike clearMassiveDeals.
	 */
	public boolean removeMassiveDeals(){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.delete("_massiveDeal", null, null);
		return true;
	}
	
	/**
	 * Looks up one deal by id; no merchant is attached here, unlike getMassiveDeals.
	 */
	public MassiveDeal getMassiveDeal(int id){
		MassiveDeal deal = null;
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_massiveDeal", null, "_id = ?", new String[]{String.valueOf(id)},null,null,null,"1");
		if(c.getCount() > 0){
			c.moveToFirst();
			deal = new MassiveDeal(c);
		}
		
		c.close();
		return deal;
	}
	
	/**
	 * Records when a deal was last notified, writing the id and timestamp by replace.
	 */
	public boolean setMassiveDealLastNotified(int id, long timeStamp){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("_massiveDealId", id);
		cv.put("_lastNotified", timeStamp);
		db.replace("_massiveDealNotification", null, cv);
		return true;
	}

	/**
	 * Returns 0 when the deal has no notification record.
	 */
	public long getMassiveDealLastNotified(int id){
		long lastNotified = 0;
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_massiveDealNotification", new String[]{"_lastNotified"}, "_massiveDealId = ?", new String[]{String.valueOf(id)}, null,null,null,"1");
		if(c.getCount() > 0){
			c.moveToFirst();
			lastNotified = c.getLong(0);
		}
		
		c.close();
		return lastNotified;
	}
	
	/**
	 * Deletes notification records older than thirty days before now.
	 */
	public void cleanUpMassiveDealNotifiedRecords(){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		// Thirty days is 1000 * 60 * 60 * 24 * 30 = 2,592,000,000 ms, beyond the int maximum of
		// 2,147,483,647, so the L suffixes keep the product in long.
		long cutoff = System.currentTimeMillis() - (1000L*60L*60L*24L*30L);
		db.delete("_massiveDealNotification", "_lastNotified < ?", new String[]{String.valueOf(cutoff)});
	}
	
	/**
	 * Returns all questions in no set order; answers are loaded separately by question id.
	 */
	public ArrayList<LearningQuestion> getLearningQuestions(){
		ArrayList<LearningQuestion> questions = new ArrayList<LearningQuestion>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_learningQuestions", null, null, null, null, null, null);
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				questions.add(new LearningQuestion(c));
				c.moveToNext();
			}
		}
		
		c.close();
		return questions;
	}
	
	/**
	 * Returns the answers whose _learningAnswerQuestionId equals questionId.
	 */
	public ArrayList<LearningAnswer> getAnswersForQuestion(int questionId){
		ArrayList<LearningAnswer> answers = new ArrayList<LearningAnswer>();
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_learningAnswers",null, "_learningAnswerQuestionId = ?", new String[]{String.valueOf(questionId)},null,null,null);
		if(c.getCount() > 0){
			c.moveToFirst();
			while(c.isAfterLast() == false){
				answers.add(new LearningAnswer(c));
				c.moveToNext();
			}
		}
		c.close();
		return answers;
	}
	
	/**
	 * Empties questions and answers together in one transaction.
	 */
	public void clearLearningQuestions(){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		db.delete("_learningQuestions", null, null);
		db.delete("_learningAnswers", null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Replaces all questions and answers in one transaction. A null array leaves the stored
	 * questions as they are.
	 */
	public void saveLearningQuestions(LearningQuestion[] questions){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		if(questions != null){
			// clearLearningQuestions opens its own transaction, which nests inside this one, so
			// its deletes commit only together with the writes below.
			clearLearningQuestions();
			for(LearningQuestion question : questions){
				db.replace("_learningQuestions", null, question.toContentValues());
				if(question.getAnswers() != null){
					for(LearningAnswer answer : question.getAnswers()){
						db.replace("_learningAnswers", null, answer.toContentValues());
					}
				}
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	
	/**
	 * Wolseley table methods
	 */
	
	public boolean replaceWolseleyBranches(Branch[] branches){
		// Writes each branch by replace in one transaction; stored branches missing from the array
		// are kept.
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		if(branches != null){
			for(Branch branch : branches){
				db.replace("_wolseleyBranch",null,branch.toContentValues());
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}

	/**
	 * Looks up one branch by _branchCode; null when none.
	 */
	public Branch getWolseleyBranch(String branchCode){
		Branch branch = null;
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_wolseleyBranch",null,"_branchCode = ?", new String[]{branchCode},null,null,null,"1");
		if(c.getCount() > 0){
			c.moveToFirst();
			branch = new Branch(c);
		}
		c.close();
		return branch;
	}
	
	/**
	 * A limit of 0 or less passes no limit and returns every branch.
	 */
	public Branch[] getWolseleyBranches(int limit){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_wolseleyBranch",null,null,null,null,null,null, limit > 0 ? String.valueOf(limit) : null);
		
		Branch[] branches = new Branch[c.getCount()];
		int i = 0;
		
		while(c.moveToNext()){
			branches[i] = new Branch(c);
			i++;
		}
		
		c.close();
		
		return branches;
	}
	
	/**
	 * Writes catalogue items by replace in one transaction; items not in the array are kept.
	 */
	public boolean replaceWolseleyCatalogue(CatalogueItem[] items){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		if(items != null){
			for(CatalogueItem item : items){
				db.replace("_wolseleyCatalogue",null,item.toContentValues());
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}
	
	/**
	 * Looks up one catalogue item by product code; null when none.
	 */
	public CatalogueItem getCatalogueItem(String productCode){
		CatalogueItem item = null;
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_wolseleyCatalogue",null, "_catalogueItemProductCode = ?", new String[]{productCode},null,null,null,"1");
		if(c.getCount() > 0){
			c.moveToFirst();
			item = new CatalogueItem(c);
		}
		c.close();
		return item;
	}
	
	/**
	 * Moves every basket row from the old branch code to the new one and logs how many rows
	 * changed.
	 */
	public void updateBasketItemsBranch(String oldBranchCode, String newBranchCode){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("_branchCode", newBranchCode);
		
		int rows = db.update("_wolseleyBasket", v, "_branchCode = ? ", new String[]{oldBranchCode});
		Log.d("BasketUpdate","Rows updated: "+rows);
	}
	
	/**
	 * Looks up the basket row for one product at one branch; null when none.
	 */
	public WolseleyBasketItem getBasketItem(String productCode, String branchCode){
		WolseleyBasketItem item = null;
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_wolseleyBasket",null, "_catalogueItemProductCode = ? AND _branchCode = ?", new String[]{productCode, branchCode},null,null,null,"1");
		if(c.getCount() > 0){
			c.moveToFirst();
			item = new WolseleyBasketItem(c);
		}
		c.close();
		return item;
	}
	
	/**
	 * Returns all basket rows for the branch, as an array sized to the row count.
	 */
	public WolseleyBasketItem[] getBasketItemsForBranch(String branchCode){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_wolseleyBasket",null, "_branchCode = ? ", new String[]{branchCode},null,null,null,null);
		int i = 0;
		WolseleyBasketItem[] arr = new WolseleyBasketItem[c.getCount()];
		while(c.moveToNext()){
			arr[i] = new WolseleyBasketItem(c);
			i++;
		}
		c.close();
		return arr;
	}
	
	/**
	 * Adds the item with a plain insert; a null item commits an empty transaction. Returns true in
	 * both cases.
	 */
	public boolean addBasketItem(WolseleyBasketItem item){
		
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		if(item != null){
			db.insert("_wolseleyBasket", null, item.toContentValues());
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}	


	/**
	 * Writes the item by replace, so a row clashing on a unique column is swapped for it.
	 */
	public boolean replaceBasketItem(WolseleyBasketItem item){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		if(item != null){
			db.replace("_wolseleyBasket", null, item.toContentValues());
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}	
	
	/**
	 * Deletes one basket row by id; true when a row was removed.
	 */
	public boolean removeBasketItem(int id){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		int rows = db.delete("_wolseleyBasket", "_id = ?", new String[]{String.valueOf(id)});
		return rows > 0;
	}
	
	/**
	 * Deletes every basket row; returns false when the basket was already empty.
	 */
	public boolean clearBasket(){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		// A where clause of "1" matches every row and still lets delete report how many rows it
		// removed.
		int rows = db.delete("_wolseleyBasket", "1", null);
		return rows > 0;
	}
	
	/**
	 * Calendar table methods
	 */
	
	public boolean addCalendarEvents(CalendarEvent[] events){
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		if(events != null){
			for(CalendarEvent event : events){
				// CONFLICT_REPLACE makes a stored event that clashes on a unique column give way
				// to the incoming one.
				db.insertWithOnConflict("_calenderEvent",null,event.toContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}	
	
	/**
	 * Returns every stored event as an array sized to the row count.
	 */
	public CalendarEvent[] getEvents(){
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor c = db.query("_calenderEvent", null, null, null, null, null, null, null);
		CalendarEvent[] events = new CalendarEvent[c.getCount()];
		int i = 0;
		while(c.moveToNext()){
			events[i] = new CalendarEvent(c);
			i++;
		}
		c.close();
		return events;
	}
	/**
	 * Empties every user table while keeping the schema, then compacts the file.
	 */
	public void clearAllTables() {
	    SQLiteDatabase db = databaseManager.getReadableDatabase();
	    db.beginTransaction();

	    try {
	        // Get the list of tables
	        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata';", null);
	        // The query skips SQLite's own sqlite_ tables and android_metadata, so only the app's
	        // tables are emptied.
	        if (cursor != null) {
	            while (cursor.moveToNext()) {
	                String tableName = cursor.getString(0);
	                // Table names come from sqlite_master and are joined straight into the DELETE
	                // statement.
	                db.execSQL("DELETE FROM " + tableName + ";");
	            }
	            cursor.close();
	        }
	        db.setTransactionSuccessful();
	    } catch (Exception e) {
	        Log.e("DatabaseCleaner", "Error clearing tables", e);
	    } finally {
	        // When any delete throws, setTransactionSuccessful is never reached, so ending the
	        // transaction rolls back every delete already made.
	        db.endTransaction();
	    }
	    // VACUUM cannot run inside a transaction, so it follows endTransaction; it rebuilds the
	    // file to give back the space the deletes freed.
	    db.execSQL("VACUUM;");
	}

}
