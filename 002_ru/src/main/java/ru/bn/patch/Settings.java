/*
 * Holds the migration settings bound to XML through JAXB and keeps them in a lazily created
 * singleton. That singleton is loaded from the classpath resource settings.xml. Settings can also
 * be written back to a file, and bundled html resources can be read as UTF-8 strings. Every read
 * goes through the class loader, so names are classpath paths rather than file system paths.
 */
package ru.bn.patch;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.apache.log4j.Logger;

import proguard.annotation.Keep;

import ru.bn.patch.sql.FieldValue;
import ru.bn.patch.sql.mapping.FieldMappingData;
import ru.bn.patch.sql.mapping.RecordsMovingData;
import ru.bn.patch.vsevologsk.TablesList;

/**
 * Класс, хранящий настройки миграции в виде XML
 */
@XmlRootElement
@Keep
public class Settings
{
	private static final Logger logger = Logger.getLogger(Settings.class);

	public WizardSettings wizardSettings = new WizardSettings();

	/**
	 * Package-private and read directly by Patch; list order is the order in which sections run.
	 */
	@XmlElement
	@XmlElementWrapper
	ArrayList<PatchSection> patchSections = new ArrayList<>();

	private static Settings instance;

	

	/**
	 * Double-checked under the class lock so settings.xml is parsed once; a load failure is logged
	 * as fatal and ends the process with status 4 instead of returning null.
	 */
	public static Settings getInstance()
	{
		if (instance == null)
		{
			synchronized (Settings.class)
			{
				if (instance == null)
				{
					try
					{
						instance = loadFromXML("settings.xml");
					}
					catch (Exception e)
					{
						Exception exception = new Exception("Не удалось загрузить настройки", e);
						logger.fatal("", exception);
						System.exit(4);
					}

				}
			}
		}
		return instance;
	}

	/**
	 * Writes a sample to src/test.xml, then reads test.xml through the class loader, and prints
	 * the source of the first mapping in the first section.
	 */
	public static void main(String[] args)
	{
		try
		{
			createXML();
			Settings fromXML = loadFromXML("test.xml");
			System.out.println(fromXML.patchSections.get(0).recordsMovingData.get(0).fieldMappings.get(0).source);
		}
		catch (Exception e)
		{
			logger.error("", e);
		}
	}

	public static void createXML() throws Exception
	{
		Settings settings = new Settings();
		RecordsMovingData movingData = new RecordsMovingData("ADV_lenOblastFlat_03_06_2008", "ADV_flatSelling_03_06_2008");
		movingData.fieldMappings.add(new FieldMappingData("regionCountryStub", "fds"));
		movingData.fieldMappings.add(new FieldMappingData("regionCountryStub", "dfsdaf"));
		settings.patchSections.add(new PatchSection());
		settings.patchSections.get(0).recordsMovingData.add(movingData);

		movingData = new RecordsMovingData("ADV_lenOblastFlat_03_06_2008", "ADV_flatSelling_03_06_2008");
		movingData.fieldMappings.add(new FieldMappingData("regionCountryStub", "dsadas"));
		movingData.fieldMappings.add(new FieldMappingData("regionCountryStub", "fdsfds"));
		settings.patchSections.get(0).recordsMovingData.add(movingData);

		settings.patchSections.get(0).fieldValuesRemoveAndInsert.add(new FieldValue(null, "Обводный канал", 21, "Обводный канал", 3750));

		settings.storeToXML("src/test.xml");
	}

	public void storeToXML(String filename) throws Exception
	{
		logger.info("Запись настроек...");
		try
		{
			// The context is built from the runtime class, so the whole object graph reachable
			// from these fields is written.
			JAXBContext context = JAXBContext.newInstance(this.getClass());
			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

			Writer w = null;
			try
			{
				w = new FileWriterWithEncoding(filename, "UTF-8");
				m.marshal(this, w);
			}
			finally
			{
				try
				{
					// Close failures, including a writer that was never created, are ignored so
					// the marshalling error is the one wrapped below.
					w.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		catch (Exception e)
		{
			throw new Exception("Не удалось смаршалить", e);
		}
		logger.info("Настройки записаны.");
	}

	public static Settings loadFromXML(String fileName) throws Exception
	{
		System.err.println(fileName);
		logger.info("Загрузка настроек... " + new File(fileName).getAbsolutePath());
		Settings ret = null;
		try
		{
			JAXBContext context = JAXBContext.newInstance(Settings.class);
			Unmarshaller um = context.createUnmarshaller();
			// A missing resource yields a null stream, which makes unmarshal fail and surfaces as
			// the wrapped exception below.
			try (InputStream is = getResource(fileName))
			{
				ret = (Settings) um.unmarshal(is);
			}
		}
		catch (Exception e)
		{
			throw new Exception("Не удалось размаршалить", e);
		}
		logger.info("Настройки загружены.");
		return ret;
	}

	public static InputStream getResource(String fileName)
	{
		// Resolved by the class loader, so the name is taken from the classpath root with no
		// leading slash.
		InputStream is = TablesList.class.getClassLoader().getResourceAsStream(fileName);
		return is;
	}

	/**
	 * возвращает  html файл как строку
	 */
	public static String getHtml(String name)
	{
		try
		{
			// For example, name "help" is read from the resource html/help.html.
			String fileName = "html/" + name + ".html";
			InputStream is = getResource(fileName);
			String string = convertStreamToString(is);
			return string;
		}
		catch (Exception e)
		{
			logger.error("Не удалось прочитать html", e);
			// The error message is returned as the page text, so callers always get a string.
			return e.getLocalizedMessage();
		}
	}

	public static String convertStreamToString(InputStream is) throws IOException
	{
		if (is != null)
		{
			Writer writer = new StringWriter();

			// Copies the decoded text in chunks of up to 10000 characters.
			char[] buffer = new char[10000];
			try
			{
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1)
				{
					writer.write(buffer, 0, n);
				}
			}
			finally
			{
				// Closing the underlying stream also releases the reader chain built on it.
				is.close();
			}
			return writer.toString();
		}
		else
		{
			// A missing resource comes back as this literal text, not as null or an exception, so
			// getHtml shows it in place of a page.
			return "is==null";
		}
	}

}
