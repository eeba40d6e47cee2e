package ru.bn.e.d.g.a.progress;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import actions.LayoutHelper;
import ru.bn.task.TaskStatus;
import ru.bn.task.TaskWorker;
import ru.bn.g.failure.PlainException;

/**
 * Диалог для отображения статуса процесса выполнения задачи.
 * 
 */
public abstract class TaskDialog extends JDialog implements PropertyChangeListener {
	/**
	 * процессор выполнения
	 */
	TaskWorker worker;

	/**
	 * TaskDialog shows a worker's progress and status. It maps the worker's SwingWorker state to a
	 * TaskStatus and enables buttons to match. Subclasses supply the info panel and the progress
	 * and status display.
	 */
	private JButton startButton;
	/**
	 * кнопка прерывания процесса.
	 */
	private JButton pauseButton;
	/**
	 * кнопка ручного закрытия диалога
	 */
	JButton doneButton;
	/**
	 * кнопка отмены, закрывающая диалог
	 */
	JButton cancelButton;
	/**
	 * признак необходимости начала процесса автоматически
	 */
	boolean autoStart;
	/**
	 * признак авто закрытия диалога при удачном завершении процесса
	 */
	private boolean closeOnDone;
	/**
	 * слушатель событий окна
	 */
	private WindowListener windowCloseListener = new WindowCloseListener(this, (byte) 0);
	/**
	 * признак возможности закрыть диалог
	 */
	boolean closable = true;
	private boolean reserved = false;

	/**
	 * создаёт диалог отображения статуса процесса 
	 * 
	 * @param owner окно-владелец
	 * @param worker процессор выполнения
	 */
	public TaskDialog(Window owner, TaskWorker worker) {
		super(owner);
		this.worker = worker;
		// Registered first; events from any other source are dropped in propertyChange.
		worker.addPropertyChangeListener(this);

		JPanel panel = LayoutHelper.createVerticalPanel();
		// createInfoPanel runs inside this constructor, before subclass field initialisers, so
		// overrides must not rely on subclass fields.
		panel.add(createInfoPanel());

		panel.add(Box.createVerticalStrut(12));
		panel.add(Box.createGlue());

		JPanel buttons = LayoutHelper.createHorizontalPanel();
		buttons.add(Box.createGlue());

		startButton = new JButton("Старт");
		startButton.addActionListener(new StartListener(this));
		startButton.setEnabled(true);
		buttons.add(startButton);
		buttons.add(Box.createHorizontalStrut(12));

		pauseButton = new JButton("Прервать");
		pauseButton.addActionListener(new PauseListener(this));
		// Pause is enabled only while the worker reports it may continue.
		pauseButton.setEnabled(worker.isCancellable());
		buttons.add(pauseButton);
		buttons.add(Box.createHorizontalStrut(12));

		cancelButton = new JButton("Отмена");
		cancelButton.addActionListener(new CancelListener(this));
		// Cancel is hidden and only enabled by the end states and NOT_STARTED.
		cancelButton.setVisible(false);
		cancelButton.setEnabled(false);
		buttons.add(cancelButton);
		buttons.add(Box.createHorizontalStrut(12));

		doneButton = new JButton("Готово");
		doneButton.addActionListener(new DoneListener(this));
		doneButton.setEnabled(false);
		buttons.add(doneButton);
		buttons.add(Box.createGlue());

		panel.add(buttons);

		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

		setContentPane(panel);
		// Frame close goes through WindowCloseListener, which closes only when closable is true.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(windowCloseListener);

		// setStatus is also called during construction, so overrides must accept that.
		setStatus("");

		pack();
	}

	/**
	 * проверка возможности закрыть диалог отображения статуса процесса
	 * 
	 * @return false - не может быть закрыт (процесс в работе), true - может быть закрыт (процесс завершен)
	 */
	public final boolean isClosable() {
		return closable;
	}

	/**
	 * создаёт диалог отображения прогресса процесса, без родителя 
	 * 
	 * @param worker процессор выполнения
	 */
	public TaskDialog(TaskWorker worker) {
		this(null, worker);
	}

	/**
	 * создаёт панель для графического отображения прогресса процесса
	 * 
	 * @return панель отображения прогресса процесса
	 */
	protected abstract JPanel createInfoPanel();

	/**
	 * задаёт процент выполнения задачи
	 * 
	 * @param prc - процент прогресса
	 */
	protected abstract void setProgress(int prc);

	/**
	 * информационная строка/сообщение о текущем статусе процесса,
	 * например выполняется или выполнены действия и пр.
	 * 
	 * @param message - строка статуса
	 */
	protected abstract void setStatus(String message);

	/**
	 * возвращает процессор выполнения процесса
	 * 
	 * @return процессор выполнения процесса
	 */
	protected final TaskWorker getWorker() {
		return worker;
	}

	/**
	 * метод обработки текущего значения из свойства 
	 * 
	 * @param value значение результата процесса
	 */
	protected abstract void onPropertyValue(Object value);

	/**
	 * вызывается после запуска процесса
	 */
	protected void onStart() {
		// TASK заглушка
	}

	/**
	 * обработка изменений свойств процессора выполнения
	 * 
	 * @param evt событие изменения свойства
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		Object source = evt.getSource();
		if (!(source instanceof TaskWorker)) {
			return;
		}
		TaskWorker worker = (TaskWorker) source;
		if (!worker.equals(this.worker)) {
			return;
		}

		String propName = evt.getPropertyName();
		if (TaskWorker.stateProperty.equalsIgnoreCase(propName)) {
			// Defaults to DONE. A finished worker that is neither cancelled nor failed stays DONE,
			// and so does one whose getResult is interrupted.
			TaskStatus State = TaskStatus.DONE;
			SwingWorker.StateValue newValue = (SwingWorker.StateValue) evt.getNewValue();

			Throwable exception = null;
			if (newValue.equals(SwingWorker.StateValue.DONE)) {
				if (worker.isCancelled()) {
					State = TaskStatus.CANCELED;
				} else {
					try {
						// Called only to surface a failure. An ExecutionException turns the state
						// into CRASHED and is kept for the status text.
						worker.getResult();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException ee) {
						exception = ee;
						ee.printStackTrace();
						State = TaskStatus.CRASHED;
					}
				}
			} else if (newValue.equals(SwingWorker.StateValue.PENDING)) {
				State = TaskStatus.NOT_STARTED;
			} else if (newValue.equals(SwingWorker.StateValue.STARTED)) {
				State = TaskStatus.PROCESSING;
			}

			if (State.equals(TaskStatus.DONE)) {
				{
					startButton.setEnabled(false);
				}
				{
					pauseButton.setEnabled(false);
				}
				{
					cancelButton.setEnabled(true);
				}
				doneButton.setEnabled(true);
				doneButton.requestFocusInWindow();
				Toolkit.getDefaultToolkit().beep();
				toFront();
				// Forced to 100 whatever the last progress event reported.
				setProgress(100);

				setStatus(getDoneMessage());
				closable = true;
				onDone();
				// closeOnDone is checked only here, so canceled or crashed runs keep the dialog
				// open.
				if (closeOnDone) {
					dispose();
				}
			} else if (State.equals(TaskStatus.PROCESSING)) {
				{
					startButton.setEnabled(false);
				}
				{
					pauseButton.setEnabled(worker.isCancellable());
				}
				{
					cancelButton.setEnabled(false);
				}
				doneButton.setEnabled(false);

				// PROCESSING resets progress to 0 and keeps closable unchanged.
				setProgress(0);
			} else if (TaskStatus.CANCELED.equals(State)) {
				{
					startButton.setEnabled(false);
				}
				{
					pauseButton.setEnabled(false);
				}
				{
					cancelButton.setEnabled(true);
				}
				doneButton.setEnabled(true);
				closable = true;

				// getCancelMessage returns null by default, and that null goes to setStatus.
				setStatus(getCancelMessage());
				onDone();
			} else if (TaskStatus.CRASHED.equals(State)) {
				{
					startButton.setEnabled(false);
				}
				{
					pauseButton.setEnabled(false);
				}
				{
					cancelButton.setEnabled(true);
				}
				doneButton.setEnabled(true);

				String message = getErrorMessage();
				if (message != null) {
					setStatus(message);
				} else {
					// exception is never null here, because CRASHED is only set together with it.
					// The cause's message is preferred over the wrapper's.
					message = exception.getMessage();
					if ((exception instanceof ExecutionException) && (exception.getCause() != null)) {
						message = exception.getCause().getMessage();
					}
					setStatus(message);
				}
				closable = true;
				onDone();
			} else if (State.equals(TaskStatus.NOT_STARTED)) {
				{
					startButton.setEnabled(true);
				}
				{
					pauseButton.setEnabled(false);
				}
				{
					cancelButton.setEnabled(true);
				}
				// NOT_STARTED keeps closable unchanged.
				doneButton.setEnabled(false);

				setStatus("процесс не начался");
				setProgress(0);
			}

		} else if (TaskWorker.progressProductProperty.equals(propName)) {
			Object newValue = evt.getNewValue();
			onPropertyValue(newValue);
		} else if (TaskWorker.messageProperty.equals(propName)) {
			String message = (String) evt.getNewValue();
			setStatus(message);
		} else if (TaskWorker.progressProperty.equals(propName)) {
			Integer progress = (Integer) evt.getNewValue();
			// Clamps to 0..100: 150 shows as 100 and -5 as 0.
			if ((progress <= 100) && (progress >= 0)) {
				setProgress(progress);
			} else {
				if (progress > 100) {
					setProgress(100);
				} else {
					setProgress(0);
				}
			}

		}
	}

	/**
	 * вызывается при завершении процесса
	 */
	protected void onDone() {
		// TASK заглушка
	}

	/**
	 * диалог закрывается
	 */
	protected final void dismiss() {
		dispose();
	}

	/**
	 * ручное прерывание процесса
	 */
	protected final void pause() {
		try {
			worker.cancelIfCancellable();
		} catch (PlainException ignored) {
			return;
		}
	}

	/**
	 * закрытие диалога
	 */
	protected final void closeDialog() {
		dispose();
	}

	/**
	 * устанавливается видимость кнопки прерывания процесса
	 * 
	 * @param state true - кнопка отображается, false - кнопка невидима
	 */
	public final void setPauseVisible(boolean state) {
		if (state) {
			pauseButton.setVisible(true);
		} else {
			pauseButton.setVisible(false);
		}
	}

	/**
	 * диалог располагается относительно заданного компонента 
	 *  
	 * @param component компонент, относительно которого располагается диалог
	 */
	public final void centerOn(Component component) {
		setLocationRelativeTo(component);
	}

	/**
	 * задаёт особенность диалога, что после завершения процесса, диалог 
	 * закрывается автоматически
	 */
	public final void markCloseOnDone() {
		// The Done button is hidden because a successful run disposes the dialog itself.
		closeOnDone = true;
		doneButton.setVisible(false);
	}

	/**
	 * задаёт особенность диалога, что сразу после открытия диалога, процесс 
	 * запускается автоматически
	 */
	public final void enableAutoStart() {
		// WindowCloseListener starts the worker on windowOpened, which fires on the first show, so
		// call this before showing the dialog.
		autoStart = true;
		startButton.setVisible(false);
	}

	/**
	 * выдаёт результат выполнения процесса, в виде объекта (зависит 
	 * от процесса)
	 * 
	 * @return объект, результат процесса
	 * @throws InterruptedException процесс был прерван
	 * @throws ExecutionException процесс завершился с ошибкой
	 */
	public final Object getResult() throws InterruptedException, ExecutionException {
		return worker.getResult();
	}

	/**
	 * текст в кнопке завершения процесса
	 * 
	 * @param s строка, содержащая текст
	 */
	public final void setDoneText(String s) {
		doneButton.setText(s);
	}

	/**
	 * получение сообщения о благополучном завершении процесса
	 * 
	 * @return сообщение
	 */
	protected abstract String getDoneMessage();

	/**
	 * сообщение об ошибке
	 * 
	 * @return сообщение; null - используется сообщение исключения
	 */
	protected String getErrorMessage() {
		return null;
	}

	/**
	 * сообщение об отмене процесса
	 * 
	 * @return сообщение; по умолчанию null
	 */
	protected String getCancelMessage() {
		return null;
	}

}
