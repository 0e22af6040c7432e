package com.dalbetro.rrbcataloguelibrary.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.dalbetro.rrbcataloguelibrary.objects.Categories;
import com.dalbetro.rrbcataloguelibrary.objects.Documents;
import com.dalbetro.rrbcataloguelibrary.objects.Literature;
import com.dalbetro.rrbcataloguelibrary.objects.Product;
import com.dalbetro.rrbcataloguelibrary.objects.Products;
import com.dalbetro.rrbcataloguelibrary.objects.SubCategories;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Class for handling database operations
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper
{

	private static DatabaseHelper mInstance = null;
	/**
	 * The folder of the file SQLiteOpenHelper creates for DB_NAME, as the constructor's context
	 * gives it.
	 */
	private static String DB_PATH;
	private static String DB_NAME = "rrb-cataloguedb.sqlite";
	/**
	 * Every query and insert method dereferences this before reopening. openDataBase must
	 * therefore have succeeded once before any of them is called.
	 */
	public SQLiteDatabase myDataBase;
	private final Context myContext;
	private static final String TAG = "DataBaseHelper";

	HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public DatabaseHelper(Context context)
	{
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	public static DatabaseHelper getInstance(Context ctx)
	{

		// Use the application context, which will ensure that you
		// don't accidentally leak an Activity's context.
		if (mInstance == null)
		{
			// Only the first caller's context is kept. Later calls return the same instance
			// whatever context they pass.
			mInstance = new DatabaseHelper(ctx.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 */
	public void createDataBase() throws IOException
	{
		// The schema and data come only from the asset copy. onCreate and onUpgrade are empty, so
		// a missing copy leaves no tables.
		if (!checkDataBase())
		{
			// This creates the databases directory and an empty file at DB_PATH + DB_NAME, so
			// FileOutputStream has somewhere to write. The helper is closed before that file is
			// overwritten.
			this.getWritableDatabase();
			this.close();
			try
			{
				copyDataBase();
			}
			catch (IOException e)
			{
				// The IOException is rethrown as an unchecked Error, so the declared IOException
				// never reaches the caller from this point.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase()
	{
		SQLiteDatabase checkDB = null;
		try
		{
			String myPath = DB_PATH + DB_NAME;
			// Any failure to open read-write counts as "no database", and createDataBase then
			// overwrites the file from assets.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		catch (SQLiteException e)
		{
			// database does't exist yet.
		}
		if (checkDB != null)
		{
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
	 * This is done by transferring bytestream.
	 * @throws IOException
	 */
	private void copyDataBase() throws IOException
	{
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[2048];
		int length;
		// read returns -1 at end of stream. The loop also stops on 0.
		while ((length = myInput.read(buffer)) > 0)
		{
			myOutput.write(buffer, 0, length);
		}
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Open the database
	 */
	public void openDataBase()
	{
		// Open the database
		try
		{
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		catch (Exception sqle)
		{
			// On failure only a log entry is written, and myDataBase keeps its previous value.
			Log.d(TAG, sqle.getMessage());
		}
	}

	/**
	 * Close the database.
	 */
	@Override
	public synchronized void close()
	{
		try
		{
			// Closes the handle opened by openDataBase, then the helper's own handle.
			if (myDataBase != null)
			{
				myDataBase.close();
			}
		}
		catch (Exception e)
		{
			Log.d(TAG, "not closed : " + e.getMessage());
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	/**
	 * Inserts all the categories to the database
	 * @param cat_array the array of category objects
	 */
	public void insertCategories(final Categories[] cat_array)
	{
		if (!myDataBase.isOpen())
			openDataBase();
		myDataBase.beginTransaction();
		try
		{
			// The whole table is cleared and refilled in one transaction. If an insert throws,
			// endTransaction rolls back and the old categories remain, and the exception reaches
			// the caller.
			SQLiteStatement s = myDataBase.compileStatement("delete from categories_table");
			s.execute();
			String sql = "insert into categories_table" + " (id, name, content, last_updated, etag) values" + " (?, ?, ?, ?, ?)";
			SQLiteStatement insert = myDataBase.compileStatement(sql);
			for (int i = 0; i < cat_array.length; i++)
			{
				insert.bindLong(1, cat_array[i].ID);
				insert.bindString(2, cat_array[i].post_title);
				insert.bindString(3, cat_array[i].post_content);
				// last_updated and etag are always written as these fixed strings.
				insert.bindString(4, "000000000");
				insert.bindString(5, "etag");
				insert.executeInsert();
			}
			myDataBase.setTransactionSuccessful();
		}
		finally
		{
			myDataBase.endTransaction();
		}

	}

	/**
	 * Returns a list of all the Category objects stored in the database.
	 * @return list of categories.
	 */
	public ArrayList<Categories> getCategories()
	{
		ArrayList<Categories> categories = new ArrayList<Categories>();
		if (!myDataBase.isOpen())
			openDataBase();
		try
		{
			// Columns 0 to 2 are read as id, name and content. An empty table gives an empty list,
			// because isFirst is false when moveToFirst finds no row.
			Cursor c = myDataBase.rawQuery("select * from categories_table ORDER BY name", null);
			c.moveToFirst();
			if (c != null && c.isFirst())
			{
				for (; !c.isAfterLast(); c.moveToNext())
				{
					categories.add(new Categories(c.getInt(0), c.getString(1), c.getString(2)));
				}
			}
			c.close();
		}
		catch (Exception e)
		{
			Log.d(TAG, "get categories exception is: " + e.getMessage());
		}
		return categories;
	}

	/**
	 * Search all the categories, subcategories and products' names for the given string.
	 * @param terms the search term
	 * @return list of all the matching results.
	 */
	public ArrayList<Object> searchAll(String terms)
	{
		ArrayList<Object> results = new ArrayList<Object>();
		Cursor c;
		if (!myDataBase.isOpen())
			openDataBase();
		try
		{
			// The term is bound as a parameter inside % wildcards. An empty term matches every
			// row, and % or _ inside the term also act as wildcards.
			String[] args = new String[] { "%" + terms + "%" };

			// search categories
			c = myDataBase.rawQuery("select * from categories_table where name like ?", args);
			c.moveToFirst();
			if (c != null && c.isFirst())
			{
				for (; !c.isAfterLast(); c.moveToNext())
				{
					results.add(new Categories(c.getInt(0), c.getString(1), c.getString(2)));

				}
			}
			c.close();

			// search subcategories
			c = myDataBase.rawQuery("select * from subcategories_table where name like ?", args);
			c.moveToFirst();
			if (c != null && c.isFirst())
			{
				for (; !c.isAfterLast(); c.moveToNext())
				{
					// The parent id is not read from the row, and 0 is passed instead.
					results.add(new SubCategories(c.getInt(0), c.getString(1), c.getString(2), 0));

				}
			}
			c.close();

			// search products
			c = myDataBase.rawQuery("select * from products_table where name like ?", args);
			c.moveToFirst();
			if (c != null && c.isFirst())
			{
				for (; !c.isAfterLast(); c.moveToNext())
				{
					results.add(new Products(c.getInt(0), c.getString(1), c.getString(2), 0, 0, null));

				}
			}
			c.close();
		}
		catch (Exception e)
		{
			Log.d(TAG, "search all exception is: " + e.getMessage());
		}
		return results;
	}

	/**
	 * Inserts all the subcategories belonging to the given category id to the database
	 * @param subcategoryList the array of subcategory objects
	 * @param catID the belonging category id
	 */
	public void insertSubCategories(final SubCategories[] subcategoryList, final int catID)
	{
		if (!myDataBase.isOpen())
			openDataBase();
		myDataBase.beginTransaction();
		try
		{
			// Only this category's subcategories are replaced. Rows of other categories are kept.
			String sql = "delete from subcategories_table where category_id = " + catID;
			SQLiteStatement s = myDataBase.compileStatement(sql);
			s.execute();

			sql = "insert into subcategories_table"
			+ " (id, name, content, category_id, last_updated, etag) values"
			+ " (?, ?, ?, ?, ?, ?)";
			SQLiteStatement insert = myDataBase.compileStatement(sql);
			for (int i = 0; i < subcategoryList.length; i++)
			{
				insert.bindLong(1, subcategoryList[i].ID);
				insert.bindString(2, subcategoryList[i].post_title);
				insert.bindString(3, subcategoryList[i].post_content);
				// The category id comes from the argument, not from the objects in the array.
				insert.bindLong(4, catID);
				insert.bindString(5, "000000000");
				insert.bindString(6, "etag");
				insert.executeInsert();
			}
			myDataBase.setTransactionSuccessful();
		}
		finally
		{
			myDataBase.endTransaction();
		}

	}

	/**
	 * Returns all the subcategories belonging to the particular category, given the category id.
	 * @param catID the table id of the category
	 * @return list of subcategories
	 */
	public ArrayList<SubCategories> getSubCategories(int catID)
	{
		ArrayList<SubCategories> subcategories = new ArrayList<SubCategories>();
		if (!myDataBase.isOpen())
			openDataBase();
		try
		{
			String sql = "select * from subcategories_table where category_id = " + catID;
			Cursor c = myDataBase.rawQuery(sql, null);
			c.moveToFirst();
			if (c != null && c.isFirst())
			{
				for (; !c.isAfterLast(); c.moveToNext())
				{
					subcategories.add(new SubCategories(c.getInt(0), c.getString(1), c.getString(2), 0));
				}
			}
			c.close();
		}
		catch (Exception e)
		{
			Log.d(TAG, "get subcategories exception is: " + e.getMessage());
		}
		return subcategories;
	}

	/**
	 * Returns all the subcategories stored in the database.
	 * @return list of all subcategories
	 */
	public ArrayList<SubCategories> getAllSubCategories()
	{
		ArrayList<SubCategories> subcategories = new ArrayList<SubCategories>();
		if (!myDataBase.isOpen())
			openDataBase();
		try
		{
			String sql = "select * from subcategories_table";
			Cursor c = myDataBase.rawQuery(sql, null);
			c.moveToFirst();
			if (c != null && c.isFirst())
			{
				for (; !c.isAfterLast(); c.moveToNext())
				{
					subcategories.add(new SubCategories(c.getInt(0), c.getString(1), c.getString(2), 0));
				}
			}
			c.close();
		}
		catch (Exception e)
		{
			Log.d(TAG, "get subcategories exception is: " + e.getMessage());
		}
		return subcategories;
	}

	/**
	 * Returns the count of all the products under a particular subcategory.
	 * @param subcat_id the table id of the subcategory.
	 * @return the total number of products
	 */
	public int getProductCount(int subcat_id)
	{
		int total = 0;
		if (!myDataBase.isOpen())
			openDataBase();
		try
		{
			String sql = "select count(*) from products_table where subcategory_id = " + subcat_id;
			Cursor c = myDataBase.rawQuery(sql, null);
			c.moveToFirst();
			// count(*) always yields one row. On any exception the method returns 0.
			total = c.getInt(0);
			c.close();
		}
		catch (Exception e)
		{
			Log.d(TAG, "db exception: " + e.getMessage());
		}

		return total;
	}

	/**
	 * Inserts all the products under the given subcategory to the database.
	 * @param ProductList the array of products to be stored
	 * @param subcat_id the belonging subcategory id
	 */
	public void insertProducts(final Products[] ProductList, final int subcat_id)
	{
		if (!myDataBase.isOpen())
			openDataBase();
		myDataBase.beginTransaction();
		try
		{
			// Only this subcategory's products are replaced. Unlike insertCategories, exceptions
			// are logged and swallowed after the rollback.
			String sql = "delete from products_table where subcategory_id = " + subcat_id;
			SQLiteStatement s = myDataBase.compileStatement(sql);
			s.execute();

			sql = "insert into products_table"
			+ " (id, name, content, category_id, subcategory_id, last_updated, etag, featured_image) values"
			+ " (?, ?, ?, ?, ?, ?, ?, ?)";
			SQLiteStatement insert = myDataBase.compileStatement(sql);
			for (int i = 0; i < ProductList.length; i++)
			{
				insert.bindLong(1, ProductList[i].ID);
				insert.bindString(2, ProductList[i].post_title);
				insert.bindString(3, ProductList[i].post_content);
				// category_id is always stored as 0 for products inserted here.
				insert.bindLong(4, 0);
				insert.bindLong(5, subcat_id);
				insert.bindString(6, "000000000");
				insert.bindString(7, "etag");
				insert.bindString(8, ProductList[i].featured_image);
				insert.executeInsert();
			}
			myDataBase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.d(TAG, "products exception = " + e.getMessage());
		}
		finally
		{
			myDataBase.endTransaction();
		}

	}

	/**
	 * Get all the products belonging to a particular subcategory.
	 * @param subcatID the table id of the subcategory
	 * @return list of products
	 */
	public ArrayList<Products> getProducts(int subcatID)
	{
		ArrayList<Products> products = new ArrayList<Products>();
		if (!myDataBase.isOpen())
			openDataBase();
		try
		{
			String sql = "select * from products_table where subcategory_id = " + subcatID;
			Cursor c = myDataBase.rawQuery(sql, null);
			c.moveToFirst();
			if (c != null && c.isFirst())
			{
				for (; !c.isAfterLast(); c.moveToNext())
				{
					// Index 7 is read as the featured image. In insertProducts' column order,
					// index 7 is featured_image.
					products.add(new Products(c.getInt(0), c.getString(1), c.getString(2), 0, 0, c.getString(7)));
				}
			}
			c.close();
		}
		catch (Exception e)
		{
			Log.d(TAG, "get products exception is: " + e.getMessage());
		}
		return products;
	}

	/**
	 * Get all the products in the database.
	 * @return list of products
	 */
	public ArrayList<Products> getAllProducts()
	{
		ArrayList<Products> products = new ArrayList<Products>();
		if (!myDataBase.isOpen())
			openDataBase();
		try
		{
			String sql = "select * from products_table";
			Cursor c = myDataBase.rawQuery(sql, null);
			c.moveToFirst();
			if (c != null && c.isFirst())
			{
				for (; !c.isAfterLast(); c.moveToNext())
				{
					products.add(new Products(c.getInt(0), c.getString(1), c.getString(2), 0, 0, c.getString(7)));
				}
			}
			c.close();
		}
		catch (Exception e)
		{
			Log.d(TAG, "get products exception is: " + e.getMessage());
		}
		return products;
	}

	/**
	 * Instert a product into the database, given a product object
	 * @param product the product object
	 */
	public void insertProduct(Product product)
	{
		if (!myDataBase.isOpen())
			openDataBase();
		myDataBase.beginTransaction();
		try
		{
			String sql = "delete from product_table where id = " + product.ID;
			SQLiteStatement s = myDataBase.compileStatement(sql);
			s.execute();

			sql = "insert into product_table"
			+ " (id, name, content, num, part, desc, max_op_temp, min_op_temp, "
			+ "max_li_temp, min_li_temp, max_press, materials, lead, max_gpm, "
			+ "min_gpm, max_head, phase, freq, volt, hp, pump, suc, dis, standard, "
			+ "weight, size, con_type, featured_image, etag) values"
			+ " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
			+ " ?, ?, ?)";
			SQLiteStatement insert = myDataBase.compileStatement(sql);
			insert.bindLong(1, product.ID);
			insert.bindString(2, product.post_title);
			insert.bindString(3, product.post_content);

			// Every spec field below is stored as its list text, e.g. "[a, b]", or as "" when
			// null, so no column ever receives NULL.
			if (product.num != null)
			{
				insert.bindString(4, Arrays.asList(product.num).toString());
			}
			else
			{
				insert.bindString(4, "");
			}

			if (product.part != null)
			{
				insert.bindString(5, Arrays.asList(product.part).toString());
			}
			else
			{
				insert.bindString(5, "");
			}

			if (product.desc != null)
			{
				insert.bindString(6, Arrays.asList(product.desc).toString());
			}
			else
			{
				insert.bindString(6, "");
			}

			if (product.max_op_temp != null)
			{
				insert.bindString(7, Arrays.asList(product.max_op_temp).toString());
			}
			else
			{
				insert.bindString(7, "");
			}

			if (product.min_op_temp != null)
			{
				insert.bindString(8, Arrays.asList(product.min_op_temp).toString());
			}
			else
			{
				insert.bindString(8, "");
			}

			if (product.max_li_temp != null)
			{
				insert.bindString(9, Arrays.asList(product.max_li_temp).toString());
			}
			else
			{
				insert.bindString(9, "");
			}

			if (product.min_li_temp != null)
			{
				insert.bindString(10, Arrays.asList(product.min_li_temp).toString());
			}
			else
			{
				insert.bindString(10, "");
			}

			if (product.max_press != null)
			{
				insert.bindString(11, Arrays.asList(product.max_press).toString());
			}
			else
			{
				insert.bindString(11, "");
			}

			if (product.materials != null)
			{
				insert.bindString(12, Arrays.asList(product.materials).toString());
			}
			else
			{
				insert.bindString(12, "");
			}

			if (product.lead != null)
			{
				insert.bindString(13, Arrays.asList(product.lead).toString());
			}
			else
			{
				insert.bindString(13, "");
			}

			if (product.max_gpm != null)
			{
				insert.bindString(14, Arrays.asList(product.max_gpm).toString());
			}
			else
			{
				insert.bindString(14, "");
			}

			if (product.min_gpm != null)
			{
				insert.bindString(15, Arrays.asList(product.min_gpm).toString());
			}
			else
			{
				insert.bindString(15, "");
			}

			if (product.max_head != null)
			{
				insert.bindString(16, Arrays.asList(product.max_head).toString());
			}
			else
			{
				insert.bindString(16, "");
			}

			if (product.phase != null)
			{
				insert.bindString(17, Arrays.asList(product.phase).toString());
			}
			else
			{
				insert.bindString(17, "");
			}

			if (product.freq != null)
			{
				insert.bindString(18, Arrays.asList(product.freq).toString());
			}
			else
			{
				insert.bindString(18, "");
			}

			if (product.volt != null)
			{
				insert.bindString(19, Arrays.asList(product.volt).toString());
			}
			else
			{
				insert.bindString(19, "");
			}

			if (product.hp != null)
			{
				insert.bindString(20, Arrays.asList(product.hp).toString());
			}
			else
			{
				insert.bindString(20, "");
			}

			if (product.pump != null)
			{
				insert.bindString(21, Arrays.asList(product.pump).toString());
			}
			else
			{
				insert.bindString(21, "");
			}

			if (product.suc != null)
			{
				insert.bindString(22, Arrays.asList(product.suc).toString());
			}
			else
			{
				insert.bindString(22, "");
			}

			if (product.dis != null)
			{
				insert.bindString(23, Arrays.asList(product.dis).toString());
			}
			else
			{
				insert.bindString(23, "");
			}

			if (product.standard != null)
			{
				insert.bindString(24, Arrays.asList(product.standard).toString());
			}
			else
			{
				insert.bindString(24, "");
			}

			if (product.weight != null)
			{
				insert.bindString(25, Arrays.asList(product.weight).toString());
			}
			else
			{
				insert.bindString(25, "");
			}

			if (product.size != null)
			{
				insert.bindString(26, Arrays.asList(product.size).toString());
			}
			else
			{
				insert.bindString(26, "");
			}

			if (product.con_type != null)
			{
				insert.bindString(27, Arrays.asList(product.con_type).toString());
			}
			else
			{
				insert.bindString(27, "");
			}

			if (product.featured_image != null)
			{
				insert.bindString(28, Arrays.asList(product.featured_image).toString());
			}
			else
			{
				insert.bindString(28, "");
			}
			// Parameter 29 is bound only when num is non-null. Otherwise it stays unbound, and
			// SQLite stores NULL in etag.
			if (product.num != null)
			{
				insert.bindString(29, "etag");
			}

			insert.executeInsert();

			// now insert literature
			// first delete the literature for this product
			sql = "delete from lit_table where product_id = " + product.ID;
			insert = myDataBase.compileStatement(sql);
			insert.executeInsert();
			SQLiteStatement sql_s;
			for (Literature lit_item : product.literature)
			{
				// The video counter restarts at 0 for each literature item, giving "Video 0",
				// "Video 1", and so on. It advances only for untitled documents.
				int video_count = 0;
				for (Documents d_item : lit_item.documents)
				{
					String name = "";
					// lit_item.name must be non-null here. An untitled document in a non-video
					// item gets a null name and is skipped.
					if (lit_item.name.toLowerCase().contains("video") && d_item.title == null)
					{
						name = "Video " + video_count++;
					}
					else
					{
						name = d_item.title;
					}
					if (name != null)
					{
						sql_s = myDataBase.compileStatement("insert into lit_table(product_id, type, url, name) values(?, ?, ?, ?)");
						sql_s.bindLong(1, product.ID);
						sql_s.bindString(2, replaceUnderscore(lit_item.name));
						sql_s.bindString(3, d_item.url);
						sql_s.bindString(4, name);
						sql_s.executeInsert();
					}
				}
			}

			myDataBase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.d(TAG, "exception = " + e.getMessage());
		}
		finally
		{
			myDataBase.endTransaction();
		}
	}

	/**
	 * Gets a product from the database
	 * @param product_id the product table id.
	 * @return the product object
	 */
	public Product getProduct(int product_id)
	{
		Product p = null;
		if (!myDataBase.isOpen())
			openDataBase();
		try
		{
			String sql = "select * from product_table where id = " + product_id;
			Cursor c = myDataBase.rawQuery(sql, null);
			c.moveToFirst();
			if (c != null && c.isFirst())
			{
				p = new Product(c.getInt(0), c.getString(1), c.getString(2),
				c.getString(3).split("\\s*,\\s*"),
				c.getString(4).split("\\s*,\\s*"),
				c.getString(5).split("\\s*,\\s*"),
				c.getString(6).split("\\s*,\\s*"),
				c.getString(7).split("\\s*,\\s*"),
				c.getString(8).split("\\s*,\\s*"),
				c.getString(9).split("\\s*,\\s*"),
				c.getString(10).split("\\s*,\\s*"),
				c.getString(11).split("\\s*,\\s*"),
				c.getString(12).split("\\s*,\\s*"),
				c.getString(13).split("\\s*,\\s*"),
				c.getString(14).split("\\s*,\\s*"),
				c.getString(15).split("\\s*,\\s*"),
				c.getString(16).split("\\s*,\\s*"),
				c.getString(17).split("\\s*,\\s*"),
				c.getString(18).split("\\s*,\\s*"),
				c.getString(19).split("\\s*,\\s*"),
				c.getString(20).split("\\s*,\\s*"),
				c.getString(21).split("\\s*,\\s*"),
				c.getString(22).split("\\s*,\\s*"),
				c.getString(23).split("\\s*,\\s*"),
				c.getString(24).split("\\s*,\\s*"),
				c.getString(25).split("\\s*,\\s*"),
				c.getString(26).split("\\s*,\\s*"),
				c.getString(27).split("\\s*,\\s*"));
			}
			c.close();
		}
		catch (Exception e)
		{
			Log.d(TAG, "get product exception is: " + e.getMessage());
		}
		return p;
	}

	public ArrayList<Literature> getLiterature(int id)
	{
		ArrayList<Literature> literature = new ArrayList<Literature>();
		if (!myDataBase.isOpen())
			openDataBase();
		try
		{
			// Rows come back sorted by type in descending order, so types are grouped in reverse
			// alphabetical order.
			String sql = "select product_id, type, url, name from lit_table where product_id = " + id + " order by type desc";
			Cursor c = myDataBase.rawQuery(sql, null);
			c.moveToFirst();
			if (c != null && c.isFirst())
			{
				for (; !c.isAfterLast(); c.moveToNext())
				{
					literature.add(new Literature(c.getInt(0), c.getString(1), c.getString(2), c.getString(3)));
				}
			}
			c.close();
		}
		catch (Exception e)
		{
			Log.d(TAG, "get lit exception is: " + e.getMessage());
		}
		return literature;
	}

	/**
	 * Turns a literature type key into a display label. For example, "user_manuals" becomes "User
	 * Manuals ", with a trailing space. Labels that are not mapped below keep that trailing space.
	 */
	private String replaceUnderscore(String text)
	{
		// replace _ with spaces
		String[] parts = text.replace('_', ' ').split(" ");

		// capitalize first letter
		for (int i = 0; i < parts.length; i++)
		{
			// An empty word makes substring(0, 1) throw. This happens with a leading underscore or
			// two underscores in a row, e.g. "a__b". The exception rolls back insertProduct.
			// Trailing separators are harmless because split drops trailing empty strings.
			parts[i] = parts[i].substring(0, 1).toUpperCase() + parts[i].substring(1).toLowerCase();
		}

		// join the words with trailing spaces
		StringBuilder builder = new StringBuilder();
		for (String s : parts)
		{
			builder.append(s + " ");
		}

		String val = builder.toString().replace('_', ' ');

		Log.d(TAG, "--" + val + "--");

		// custom text translations
		if (val.equals("Manuals "))
		{
			val = "Installation/Operation Manuals";
		}
		else if (val.equals("Parts "))
		{
			val = "Parts Lists";
		}
		else if (val.equals("Curves "))
		{
			val = "Performance Curves";
		}
		else if (val.equals("Specs "))
		{
			val = "Specifications";
		}

		return val;
	}
}
